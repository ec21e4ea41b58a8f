/*
 * Supplies the Android Platform as a new AndroidPlatform on every call.
 */
package com.calbeno.lanbetix_shared

fun getPlatform(): Platform = AndroidPlatform()
