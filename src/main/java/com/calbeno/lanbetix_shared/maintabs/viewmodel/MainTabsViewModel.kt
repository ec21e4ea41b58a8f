/*
 * Keeps the tab screen's state and reports each change through onStateChanged. reload reads the
 * selected workgroup on a main-thread coroutine and rebuilds the state from the tabs
 * MainTabsManager permits, with the first tab active. onTabSelect swaps only the active tab, and
 * failures land in viewError and are sent to analytics.
 */
package com.calbeno.lanbetix_shared.maintabs.viewmodel

import com.calbeno.lanbetix_shared.helpers.ViewError
import com.calbeno.lanbetix_shared.maintabs.domain.MainTab
import com.calbeno.lanbetix_shared.maintabs.domain.MainTabsManager
import com.calbeno.lanbetix_shared.services.Analytics
import com.calbeno.lanbetix_shared.workgroup.domain.Permission
import com.calbeno.lanbetix_shared.workgroup.domain.WorkgroupListManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MainTabsViewModel(var onStateChanged: (MainTabsState) -> Unit = {}) : KoinComponent {
    private val workgroupListManager: WorkgroupListManager by inject()
    private val mainTabsManager : MainTabsManager by inject()
    private val analytics: Analytics by inject()

    // SupervisorJob keeps one failed launch from cancelling the scope, so later reload calls still
    // run.
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var state : MainTabsState = MainTabsState()
    fun getState(): MainTabsState {
        return state
    }

    fun setState(value: MainTabsState) {
        this.state = value
        onStateChanged(value)
    }

    fun reload() {
        coroutineScope.launch {
            try {
                val selectedWorkgroup = workgroupListManager.getSelectedWorkgroup()
                // A missing workgroup keeps the current tabs but sets a generic error; null
                // permissions leave the state untouched.
                if (selectedWorkgroup == null) setState(state.copy(viewError = ViewError.Generic))

                selectedWorkgroup?.permissions?.let { permissions -> setState(tabStateForPermissions(permissions)) }
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    private fun onError(exception : Exception){
        val error = ViewError.fromException(exception)
        setState(state.copy(viewError = error))

        analytics.error("ViewModels",
            "MainTabsViewModel",
            "",
            null,
            exception
        )
    }

    fun onTabSelect(selected: MainTab) = setState(state.copy(activeTab = selected))

    private fun tabStateForPermissions(permissions : List<Permission>) : MainTabsState {
        val permittedTabs = mainTabsManager.permittedTabs(permissions)

        // Builds a fresh state, which clears any earlier error or selection; an empty list gives
        // AccessDenied with no tabs.
        return if (permittedTabs.isNotEmpty()){
            MainTabsState(permittedTabs,permittedTabs.first())
        }else{
            MainTabsState().copy(viewError = ViewError.AccessDenied)
        }
    }

}
