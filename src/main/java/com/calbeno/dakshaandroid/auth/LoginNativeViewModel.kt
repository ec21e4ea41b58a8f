/*
 * Wraps the shared LoginViewModel in an Android ViewModel so Compose screens can observe login
 * state as a StateFlow. The shared model reports each change through onStateChanged, which pushes
 * it into the private flow. Every user action is forwarded unchanged to the shared model.
 */
package com.calbeno.dakshaandroid.auth

import androidx.lifecycle.ViewModel
import com.calbeno.lanbetix_shared.auth.viewmodel.LoginState
import com.calbeno.lanbetix_shared.auth.viewmodel.LoginViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent

class LoginNativeViewModel : ViewModel(), KoinComponent {
    /**
     * Passing onStateChanged as the callback is the only path by which the exposed flow gets new
     * values.
     */
    private val vm = LoginViewModel(onStateChanged = ::onStateChanged)

    /**
     * Seeded from the shared model's current state so collectors get a value before any change is
     * reported.
     */
    private val _state = MutableStateFlow(vm.state)
    val state: StateFlow<LoginState> = _state.asStateFlow()

    private fun onStateChanged(state: LoginState) {
        _state.value = state
    }

    fun onClose() = vm.onClose()

    fun next() = vm.next()

    fun onPasswordChange(password: String) = vm.onPasswordChange(password)

    fun onUsernameChange(username: String) = vm.onUsernameChange(username)

    fun onBaseUrlChange(baseUrl: String) = vm.onBaseUrlChange(baseUrl)

    fun onUsernameGetsFocus() = vm.onUsernameGetsFocus()

    fun onBaseUrlGetsFocus() = vm.onBaseUrlGetsFocus()

    /**
     * Despite the name, this cancels MFA verification in the shared model.
     */
    fun mfaShown() = vm.cancelMfaVerification()
}
