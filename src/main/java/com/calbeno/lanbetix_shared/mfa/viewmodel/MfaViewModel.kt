/*
 * Drives the MFA code step: confirm() repeats the login with the typed code, and resendCode() asks
 * for a new code. Every change goes through the state setter, so onStateChanged receives each
 * intermediate copy. Calls run on a Main-dispatcher scope with a SupervisorJob, so one failed
 * launch does not cancel later ones.
 */
package com.calbeno.lanbetix_shared.mfa.viewmodel

import com.calbeno.lanbetix_shared.auth.domain.AuthManager
import com.calbeno.lanbetix_shared.auth.domain.LoginSession
import com.calbeno.lanbetix_shared.auth.viewmodel.NETWORK_UNAVAILABLE_ERROR_MESSAGE
import com.calbeno.lanbetix_shared.helpers.ViewError
import io.ktor.client.plugins.ClientRequestException
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MfaViewModel(
    var onStateChanged: (MfaState) -> Unit = {}
) : KoinComponent {
    private val authService: AuthManager by inject()
    private val loginSession: LoginSession by inject()
    var state: MfaState = MfaState()
        set(value) {
            field = value
            // Fires synchronously on each assignment, including reset() and the copies made inside
            // coroutines.
            onStateChanged(value)
        }

    fun reset() {
        state = MfaState()
    }

    fun onMfaCodeChange(value:String) {
        state = state.copy(mfaCode = value)
        // Runs after the code is stored, so canConfirm sees the new value; any non-empty text
        // enables it, e.g. "1" gives true.
        updateCanConfirm()
    }

    fun confirm() {
        coroutineScope.launch {
            try {
                state = state.copy(isLoading = true)
                authService.loginToSurveyManagement(loginSession.username,
                    loginSession.password, state.mfaCode)
                state = state.copy(
                    error = "",
                    authorized = true
                )
                // Reached only if the login call returns without throwing; failures go to onError
                // and skip this.
                loginSession.setMfaVerified()
            }catch (ex:Exception){
                onError(ex)
            } finally {
                // Runs on both success and failure, so isLoading is cleared in either case.
                state = state.copy(isLoading = false)
            }
        }
    }

    private fun onError(ex: Exception) {
        state = state.copy(
            error =  ViewError.fromException(ex).let{
                // Only the no-internet case gets the shared message; other errors show the
                // exception text or the fallback.
                if (it == ViewError.NoInternet) {
                    NETWORK_UNAVAILABLE_ERROR_MESSAGE
                } else {
                    ex.message ?: "Unknown error"
                }
            }
        )
    }

    // Initialized at construction, so it exists before any method can launch on it.
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun resendCode() {
        coroutineScope.launch {
            try {
                // "resend" in place of a code asks the server for a new one
                authService.loginToSurveyManagement(loginSession.username, loginSession.password, "resend" )
            } catch (ex: ClientRequestException){
                // A 401 is taken as the normal reply to a resend, so the info flag shows for five
                // seconds and then clears.
                if (ex.response.status == HttpStatusCode.Unauthorized)
                {
                    state = state.copy(showCodeResentInfo = true)
                    delay(5000)
                    state = state.copy(showCodeResentInfo = false)
                } else {
                    onError(ex)
                }
            } catch (ex: Exception) {
                onError(ex)
            }
        }
    }

    private fun updateCanConfirm() {
        state = state.copy(canConfirm = state.mfaCode.isNotEmpty() )
    }

}
