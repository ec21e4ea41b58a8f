package com.calbeno.lanbetix_shared

/**
 * Android actual for the expect declaration; each call builds a new instance.
 */
actual fun getPlatform(): Platform = AndroidPlatform()
