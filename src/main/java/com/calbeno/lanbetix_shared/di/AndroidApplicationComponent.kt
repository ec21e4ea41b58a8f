package com.calbeno.lanbetix_shared.di

import com.calbeno.lanbetix_shared.services.SecureStorage

/**
 * Platform objects passed to initKoin, which registers this instance as a Koin single.
 */
class AndroidApplicationComponent(
    val secureStorage: SecureStorage,
)
