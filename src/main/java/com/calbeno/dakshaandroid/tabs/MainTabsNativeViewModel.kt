/*
 * Wraps the shared main-tabs view model for Compose and keeps the legacy view provider in step
 * with the selected tab. On construction it registers itself as the provider's interactor, so
 * legacy views can raise the drawer toggle and set tab bar visibility, and then it reloads the
 * shared model. Each state callback is published to state, and a callback carrying the first
 * active tab also selects the matching legacy module. The drawer toggle is a one-shot flag:
 * toggleSideDrawer sets it, and the UI must call drawerWasToggled to reset it.
 */
package com.calbeno.dakshaandroid.tabs

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.calbeno.lanbetix_shared.maintabs.domain.LegacyPrimaryModule
import com.calbeno.lanbetix_shared.maintabs.domain.MainTab
import com.calbeno.lanbetix_shared.maintabs.viewmodel.MainTabsState
import com.calbeno.lanbetix_shared.maintabs.viewmodel.MainTabsViewModel
import com.calbeno.dakshaandroid.legacyViewProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent

class MainTabsNativeViewModel : ViewModel(), MainTabsInteractor, KoinComponent {

    private val shared = MainTabsViewModel(onStateChanged = ::onStateChanged)

    private val _state = MutableStateFlow(shared.getState())
    val state: StateFlow<MainTabsState> = _state.asStateFlow()

    private val _drawerToggleState = MutableStateFlow(false)
    val drawerToggleState: StateFlow<Boolean> = _drawerToggleState.asStateFlow()

    val tabBarVisibleState: MutableState<Boolean> = mutableStateOf(true)

    init {
        legacyViewProvider?.mainTabsInteractor = this
        shared.reload()
    }

    private fun onStateChanged(state: MainTabsState) {
        initLegacyPrimaryModule(state)
        _state.value = state
    }

    private fun initLegacyPrimaryModule(state: MainTabsState) {
        // _state may still be uninitialized when the shared view model reports during construction
        if (_state?.value?.activeTab != null) return
        state.activeTab?.let { activeTab ->
            syncLegacyPrimaryModule(activeTab)
        }
    }

    fun onTabSelect(selected: MainTab) {
        // The legacy module is switched before the shared model records the selection.
        syncLegacyPrimaryModule(selected)
        shared.onTabSelect(selected)
    }

    override fun toggleSideDrawer() {
        _drawerToggleState.value = true
    }

    fun drawerWasToggled() {
        _drawerToggleState.value = false
    }

    override fun changeTabBarVisibility(visible: Boolean) {
        tabBarVisibleState.value = visible
    }

    override fun onCleared() {
        // A cleared model no longer takes the legacy views' commands.
        if (legacyViewProvider?.mainTabsInteractor === this) legacyViewProvider?.mainTabsInteractor = null
    }

    fun syncLegacyPrimaryModule(tab: MainTab) {
        // Only Cases and Comments map to legacy modules, which are passed by ordinal, and other
        // tabs leave the legacy view unchanged.
        when (tab) {
            MainTab.Cases -> {
                legacyViewProvider?.onModuleSelected(LegacyPrimaryModule.Cases.ordinal)
            }
            MainTab.Comments -> {
                legacyViewProvider?.onModuleSelected(LegacyPrimaryModule.CommentStream.ordinal)
            }
            else -> {}
        }
    }
}
