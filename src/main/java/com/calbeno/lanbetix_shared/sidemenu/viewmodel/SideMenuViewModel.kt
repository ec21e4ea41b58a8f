/*
 * Builds side menu content from the injected user session, app version service and current UTC
 * year, then publishes it through a callback. Nothing loads until reload is called: it gathers the
 * values synchronously, copies them into the current state and hands the new state to
 * onStateChanged. logout runs the auth manager's logout in a main-dispatcher coroutine and leaves
 * the state untouched.
 */
package com.calbeno.lanbetix_shared.sidemenu.viewmodel

import android.content.pm.PackageManager
import com.calbeno.lanbetix_shared.auth.domain.AuthManager
import com.calbeno.lanbetix_shared.auth.domain.UserSession
import com.calbeno.lanbetix_shared.sidemenu.services.AppVersionService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SideMenuViewModel(var onStateChanged: (state: SideMenuState) -> Unit = {}) :
    KoinComponent {

    private val userSession: UserSession by inject()
    private val appVersionService: AppVersionService by inject()
    private val authManager: AuthManager by inject()

    // SupervisorJob keeps one failed launch from cancelling the scope, so later logout calls can
    // still run.
    private val coroutineScope = CoroutineScope(context = Dispatchers.Main + SupervisorJob())

    private var _state: SideMenuState = SideMenuState()
    val state: SideMenuState
        get() = _state

    // Every state write goes through here so the callback sees each change.
    fun setState(value: SideMenuState) {
        _state = value
        onStateChanged(_state)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun reload() {
        val sideMenuContent = getSideMenuContent()
        setState(_state.copy(content = sideMenuContent))
    }

    fun logout() {
        coroutineScope.launch {
            authManager.logout()
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getSideMenuContent(): SideMenuContent {
        val userInitials = userSession.userInitials
        val username = userSession.username
        val workgroupName = userSession.workgroupName
        val appBuildVersion = appVersionService.getAppVersion()
        val copyright = getCopyright()
        val privacyPolicy = "https://www.company.example/our-company/legal-documents/privacy-policy/"
        val allRightsReserved = "All Rights Reserved"

        return SideMenuContent(
            userInitials = userInitials,
            username = username,
            workgroupName = workgroupName,
            privacyPolicy = privacyPolicy,
            appBuildVersion = appBuildVersion,
            copyright = copyright,
            allRightsReserved = allRightsReserved
        )
    }

    private fun getCopyright(): String {
        // The year is taken in UTC, so around New Year it can differ from the device's local year.
        val year = Clock.System.now().toLocalDateTime(TimeZone.UTC).year
        return "@$year Example Corp."
    }
}
