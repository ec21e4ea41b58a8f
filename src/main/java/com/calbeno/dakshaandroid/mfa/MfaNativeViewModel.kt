/*
 * Wraps a shared MFA view model for Android, mirroring each state it reports into a StateFlow the
 * UI can collect and forwarding every user action to it.
 */
package com.calbeno.dakshaandroid.mfa

import androidx.lifecycle.ViewModel

import com.calbeno.lanbetix_shared.mfa.viewmodel.MfaState
import com.calbeno.lanbetix_shared.mfa.viewmodel.MfaViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.koin.core.component.KoinComponent

class MfaNativeViewModel : ViewModel(), KoinComponent {

    private val vm = MfaViewModel(::onStateChanged)

    /**
     * Seeded with vm.state so collectors see a value before the first callback; every later state
     * arrives only through onStateChanged.
     */
    private val _state: MutableStateFlow<MfaState> = MutableStateFlow(vm.state)
    val state: StateFlow<MfaState> = _state.asStateFlow()

    private fun onStateChanged(state: MfaState) {
        _state.value = state
    }

    fun confirm() {
        vm.confirm()
    }

    fun onMfaCodeChange(mfaCode: String) {
        vm.onMfaCodeChange(mfaCode)
    }

    fun resendCode() {
        vm.resendCode()
    }

    fun reset() {
        vm.reset()
    }
}
