package com.calbeno.dakshaandroid.root

import androidx.lifecycle.ViewModel
import com.calbeno.lanbetix_shared.root.viewmodel.RootState
import com.calbeno.lanbetix_shared.root.viewmodel.RootViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent

class RootNativeViewModel : ViewModel(), KoinComponent {

    private val shared = RootViewModel(::onStateChanged)

    /**
     * Seeded with the shared view model's current state, so collectors get a valid value before any
     * change is reported.
     */
    private val _state = MutableStateFlow(shared.state)

    val state: StateFlow<RootState> = _state.asStateFlow()

    private fun onStateChanged(state: RootState) {
        _state.value = state
    }

}
