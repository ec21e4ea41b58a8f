/*
 * Starts Koin with the app modules plus one exposing the supplied platform component.
 */
package com.calbeno.lanbetix_shared.di

import com.calbeno.lanbetix_shared.services.SecureStorage
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

// Pass app components into the application
fun initKoin(appComponent: AndroidApplicationComponent) {
    startKoin {
        androidContext(appComponent.context)
        modules(appModule() + module {
            single { appComponent }
            // Bound to the interface so dependents can inject SecureStorage directly.
            single<SecureStorage> { appComponent.secureStorage }
        })
    }.koin
}
