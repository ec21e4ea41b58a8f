package com.calbeno.lanbetix_shared.di

import android.content.Context
import com.calbeno.lanbetix_shared.services.SecureStorage

/**
 * Platform objects passed to initKoin, which registers this instance as a Koin single and the
 * context as Koin's Android context.
 */
class AndroidApplicationComponent(
    val secureStorage: SecureStorage,
    val context: Context,
)
