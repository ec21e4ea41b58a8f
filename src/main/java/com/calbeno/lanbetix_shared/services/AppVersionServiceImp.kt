/*
 * Reports the app's version string, reading package info again from the package manager on each
 * access.
 */
package com.calbeno.lanbetix_shared.services

import android.content.Context
import android.content.pm.PackageInfo

import com.calbeno.lanbetix_shared.sidemenu.services.AppVersionService

class AppVersionServiceImp(private val context: Context): AppVersionService {
    val packageInfo: PackageInfo
        get() = context.packageManager.getPackageInfo(context.packageName, 0)

    override fun getAppVersion(): String {
        // versionName 1.2 and version code 34 give "Version 1.2 (34)".
        return "Version ${packageInfo.versionName} (${packageInfo.longVersionCode})"
    }
}
