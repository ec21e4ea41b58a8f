/*
 * Bridges the shared side-menu view model into Compose. The shared model pushes each new
 * SideMenuState through onStateChanged into a StateFlow the UI collects, and a reload is requested
 * once at construction. Sign-out modal visibility is kept here as Compose state.
 */
package com.calbeno.dakshaandroid.sidemenu

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.calbeno.lanbetix_shared.sidemenu.viewmodel.SideMenuState
import com.calbeno.lanbetix_shared.sidemenu.viewmodel.SideMenuViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent

class SideMenuNativeViewModel : ViewModel(), KoinComponent {

    private val shared: SideMenuViewModel = SideMenuViewModel(onStateChanged = ::onStateChanged)

    /**
     * Seeded with the shared model's current state, so collectors have a value before the first
     * callback.
     */
    private val _state = MutableStateFlow(shared.state)
    val state: StateFlow<SideMenuState> = _state.asStateFlow()

    init {
        shared.reload()
    }

    fun logout() = shared.logout()

    /**
     * Whether the sign-out confirmation is showing.
     */
    val signOutModalVisible: MutableState<Boolean> = mutableStateOf(false)

    fun dispatch(action: SideMenuAction) {
        // Any other action hides the modal.
        signOutModalVisible.value = action == SideMenuAction.ShowSignOutModal
    }

    private fun onStateChanged(state: SideMenuState) {
        _state.value = state
    }

}
