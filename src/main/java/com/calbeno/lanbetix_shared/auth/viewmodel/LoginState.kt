/*
 * Immutable snapshot of the login form. The view model replaces it through copy(), so every change
 * reaches its listener.
 */
package com.calbeno.lanbetix_shared.auth.viewmodel

data class LoginState(
    val baseUrl: String = "",
    val username: String = "",
    val password: String = "",
    val step: LoginStep = LoginStep.BaseUrl,
    val isLoading: Boolean = false,
    val error: String = "",
    val nextEnabled: Boolean = false,
    val mfaVerificationRequired: Boolean = false,
    val authorized: Boolean = false
)
