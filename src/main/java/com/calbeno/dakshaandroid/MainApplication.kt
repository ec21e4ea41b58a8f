package com.calbeno.dakshaandroid

import android.app.Application
import com.calbeno.lanbetix_shared.di.appModule
import com.calbeno.lanbetix_shared.services.SecureStorage
import com.calbeno.dakshaandroid.services.SecureStorageImpl
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.dsl.module

class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Started in Application.onCreate so the graph exists before any activity or Setup.kt
        // lookup asks for it.
        startKoin {
            // Use Koin Android Logger
            androidLogger()
            // Reference Android context
            androidContext(applicationContext)
            // Load modules from lanbetix_shared plus the secure storage binding
            modules(appModule() + module {
                // A single instance is shared by every caller; it must stay a SecureStorageImpl
                // because secureStorageImplementation casts it back.
                single<SecureStorage> {
                    SecureStorageImpl(
                        context = this@MainApplication.applicationContext,
                        storeName = "LanbetixCrypt"
                    )
                }
            })
        }
    }
}
