/*
 * Immutable snapshot of the MFA screen, replaced whole through copy on every change.
 */
package com.calbeno.lanbetix_shared.mfa.viewmodel

data class MfaState(
    val mfaCode: String = "",
    val isLoading: Boolean = false,
    val error: String = "",
    val canConfirm: Boolean = false,
    val showCodeResentInfo: Boolean = false,
    val authorized:Boolean = false
)
