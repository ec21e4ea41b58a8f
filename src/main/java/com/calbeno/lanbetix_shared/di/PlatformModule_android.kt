/*
 * Binds three service interfaces to their Android implementations in Koin, each built from the
 * Android context. Any of them fails at creation unless Koin was started with androidContext set.
 */
package com.calbeno.lanbetix_shared.di

import com.calbeno.lanbetix_shared.services.NetworkConnection
import com.calbeno.lanbetix_shared.services.NetworkConnectionImpl
import com.calbeno.lanbetix_shared.services.RuntimeConfigurator
import com.calbeno.lanbetix_shared.services.SharedPreferencesConfigurator
import com.calbeno.lanbetix_shared.services.AppVersionServiceImp
import com.calbeno.lanbetix_shared.sidemenu.services.AppVersionService

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each single is one shared instance per Koin container.
 */
val platformSpecificModule: Module = module {
        single<RuntimeConfigurator> { SharedPreferencesConfigurator(androidContext()) }
        single<NetworkConnection> { NetworkConnectionImpl(androidContext()) }
        single<AppVersionService> { AppVersionServiceImp(androidContext()) }
    }
