/*
 * Supplies the app version string; lookup may throw PackageManager.NameNotFoundException.
 */
package com.calbeno.lanbetix_shared.sidemenu.services

import android.content.pm.PackageManager

interface AppVersionService {
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppVersion(): String
}
