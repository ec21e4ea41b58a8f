/*
 * Drives a three-step sign-in form (base URL, user name, password) and publishes each new
 * LoginState through onStateChanged. Field edits go through the change handlers and
 * updateNextEnabled. next() validates the current step, calls AuthManager for the user-name and
 * password steps, and then either advances the form through onSuccess or shows a message through
 * onError. A VerificationCodeRequiredException puts the form in MFA mode, and a later mfaVerified
 * emission completes the login through the same onSuccess path. Each userSession.loggedIn emission
 * resets the form to the stored base URL.
 */
package com.calbeno.lanbetix_shared.auth.viewmodel

import com.calbeno.lanbetix_shared.auth.domain.AuthManager
import com.calbeno.lanbetix_shared.auth.domain.LoginSession
import com.calbeno.lanbetix_shared.auth.domain.SurveyManagementAuthResponse
import com.calbeno.lanbetix_shared.auth.domain.UserSession
import com.calbeno.lanbetix_shared.auth.exceptions.NetworkReachabilityException
import com.calbeno.lanbetix_shared.auth.exceptions.ServerIsUnreachableException
import com.calbeno.lanbetix_shared.auth.exceptions.VerificationCodeRequiredException
import com.calbeno.lanbetix_shared.helpers.UriHelper
import com.calbeno.lanbetix_shared.helpers.ViewError
import com.calbeno.lanbetix_shared.services.Analytics
import com.calbeno.lanbetix_shared.services.NetworkConnection
import com.calbeno.lanbetix_shared.services.SetUserProperty
import io.ktor.util.toLowerCasePreservingASCIIRules
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

const val NETWORK_UNAVAILABLE_ERROR_MESSAGE =
    "The network is currently unavailable. Please check your connection and try again."

/**
 * onStateChanged is a var, so a listener can be attached after construction. It runs on every
 * later state assignment, including ones that change nothing.
 */
class LoginViewModel(var onStateChanged: (LoginState) -> Unit = {}) : KoinComponent {
    constructor() : this({})

    private val authService: AuthManager by inject()
    private val networkService: NetworkConnection by inject()
    private val userSession: UserSession by inject()
    private val loginSession: LoginSession by inject()
    private val analytics: Analytics by inject()
    private val setUserProperty: SetUserProperty by inject()

    // SupervisorJob keeps one failed child from cancelling the others. Every launch here uses
    // Dispatchers.Main, so state updates from coroutines happen on the main thread.
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var loggedInJob: Job
    private lateinit var mfaVerifiedJob: Job

    companion object {
        val autofill: Boolean
            get() = false
    }

    init {
        // Each emission discards the form contents and returns to BaseUrl with the stored URL.
        // Because the username is then empty and the step is already BaseUrl, the focus call only
        // recomputes nextEnabled.
        loggedInJob = coroutineScope.launch {
            userSession.loggedIn.collect {
                state = stateWithBaseUrl()
                onBaseUrlGetsFocus()
            }
        }
        mfaVerifiedJob = coroutineScope.launch {
            // Each emission runs onSuccess. When the form is still on the Password step, as it is
            // after a VerificationCodeRequiredException, that call sets authorized to true.
            loginSession.mfaVerified.collect {
                onSuccess()
            }
        }
    }

    // The initial value is stored without notifying the listener.
    var state: LoginState = stateWithBaseUrl()
        set(value) {
            field = value
            onStateChanged(value)
        }

    // Only the stored base URL is kept; username, password, error and all flags fall back to the
    // LoginState defaults.
    private fun stateWithBaseUrl(): LoginState {
        val step = LoginStep.BaseUrl
        val baseUrl = userSession.baseUrl
        return LoginState(baseUrl, step = step)
    }

    fun onBaseUrlChange(value: String) {
        state = state.copy(baseUrl = value)
        updateNextEnabled()
    }

    fun onUsernameChange(value: String) {
        state = state.copy(username = value)
        updateNextEnabled()
    }

    fun onPasswordChange(value: String) {
        state = state.copy(password = value)
        updateNextEnabled()
    }

    // With a username entered, this defers to onUsernameGetsFocus, so the form steps back only as
    // far as its first empty field.
    fun onBaseUrlGetsFocus() {
        if (state.username.isNotEmpty()) {
            onUsernameGetsFocus()
        } else {
            backTo(LoginStep.BaseUrl)
        }
    }

    // Steps back to UserName only while no password is typed; with a password present, the step is
    // left alone.
    fun onUsernameGetsFocus() {
        if (state.password.isEmpty()) {
            backTo(LoginStep.UserName)
        }
    }

    fun cancelMfaVerification() {
        state = state.copy(mfaVerificationRequired = false)
    }

    fun onClose() {
        state = state.copy(authorized = false)
    }

    // Restarts the form from the stored base URL and skips straight to UserName when that URL is
    // non-empty.
    fun setup() {
        resetDataWithBaseUrl(userSession.baseUrl)
    }

    // The autofill getter returns false, so this call only recomputes nextEnabled.
    fun onOptionsChanged() {
        if (autofill) {
            resetDataWithBaseUrl(null)
        }
        updateNextEnabled()
    }

    // Moves only backwards by enum order; an equal or earlier step keeps its place. When the step
    // changes, isLoading is cleared. nextEnabled is recomputed either way.
    private fun backTo(step: LoginStep) {
        if (state.step > step) {
            state = state.copy(
                step = step,
                isLoading = false
            )
        }
        updateNextEnabled()
    }

    // Clears username and password and restarts at BaseUrl; a null argument also empties the base
    // URL. Each assignment notifies the listener, so a single call can emit several states.
    private fun resetDataWithBaseUrl(newBaseUrl: String?) {
        state = state.copy(
            baseUrl = newBaseUrl ?: "",
            username = "",
            password = "",
            step = LoginStep.BaseUrl
        )
        tryAutoFill()
        if (state.baseUrl.isNotEmpty()) {
            state = state.copy(
                step = LoginStep.UserName,
                error = ""
            )
        }
        // Runs last, so its message is not wiped by the error reset above.
        checkIfRefreshTokenExpired()
    }

    // One-shot: the session flag is cleared here, so the error text is set only on the first reset
    // after the flag is raised.
    private fun checkIfRefreshTokenExpired() {
        if (userSession.refreshTokenExpired) {
            userSession.refreshTokenExpired = false
            state =
                state.copy(error = "Strings.RefreshTokenExpired")
        }
    }

    // Does nothing unless nextEnabled is true. isLoading is set before the coroutine starts, so
    // the listener sees the request begin at once.
    fun next() {
        if (!state.nextEnabled) {
            return
        }

        state = state.copy(isLoading = true)
        coroutineScope.launch {
            // Any exception from autofill, validation or the request goes to onError. The response
            // is discarded: success means only that nothing was thrown.
            try {
                tryAutoFill()
                validate()
                trySendRequest()
                onSuccess()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    // Example: on the BaseUrl step, an empty baseUrl gives false and typing "a" gives true. The
    // autofill terms are false through its getter.
    private fun updateNextEnabled() {
        // Each clause only constrains the field of the current step, so on UserName with username
        // "" nextEnabled is false whatever the password holds.
        state = state.copy(nextEnabled =
            (state.step != LoginStep.BaseUrl || state.baseUrl.isNotEmpty() || autofill) &&
                    (state.step != LoginStep.UserName || state.username.isNotEmpty() || autofill) &&
                    (state.step != LoginStep.Password || state.password.isNotEmpty() || autofill)
        )
    }

    private fun tryAutoFill() {
        if (autofill) {
            if (state.step == LoginStep.BaseUrl && state.baseUrl.isNotEmpty()) {

            }
            if (state.step == LoginStep.UserName && state.username.isNotEmpty()) {

            }
            if (state.step == LoginStep.Password && state.password.isNotEmpty()) {

            }
        }
    }

    // The checks accumulate. Every step re-validates and caches the base URL, UserName adds the
    // username check, and Password adds the password and connectivity checks. The first failing
    // check throws, so error is cleared only when all of them pass.
    private fun validate() {
        if (state.step >= LoginStep.BaseUrl) {
            checkValidBaseUrl()
            // Runs only after both URL checks pass, because a throw above skips it.
            cacheBaseUrl()
        }
        if (state.step >= LoginStep.UserName) {
            checkValidEmail()
        }
        if (state.step >= LoginStep.Password) {
            checkValidPassword()
            // Connectivity is checked only before the login request, not before username
            // validation.
            checkInternetConnection()
        }
        state = state.copy(error = "")
    }

    private fun checkValidBaseUrl() {
        val baseUrl = fixBaseUrl()
        if (!UriHelper.isValidUrl(baseUrl)) {
            throw Exception("Enter a valid URL, for example www.youdomain.com")
        }
        if (!UriHelper.isHttpsUrl(baseUrl)) {
            throw Exception("Application does not support non-https protocols, please use another URL or contact your system administrator.")
        }
    }

    private fun fixBaseUrl(): String {
        val url = state.baseUrl.toLowerCasePreservingASCIIRules()
        if (url.startsWith("https://")) {
            return url
        }
        if (url.startsWith("http://")) {
            return url.replaceFirst("http://", "https://")
        }
        return "https://$url"
    }

    private fun cacheBaseUrl() {
        var baseUrl = fixBaseUrl()
        baseUrl = UriHelper.ensureHttps(baseUrl)
        userSession.baseUrl = baseUrl.trimEnd('/')
    }

    private fun checkInternetConnection() {
        if (!networkService.canConnectToNetwork()) {
            throw Exception(NETWORK_UNAVAILABLE_ERROR_MESSAGE)
        }
    }

    private fun checkValidEmail() {
        if (state.username.isEmpty()) {
            throw Exception("Please, enter your email.")
        }
    }

    private fun checkValidPassword() {
        if (state.password.isEmpty()) {
            throw Exception("Please, enter your password.")
        }
    }

    // BaseUrl makes no server call and returns null, so that step succeeds on local validation
    // alone. Analytics timing starts just before the login call and is finished in onSuccess.
    private suspend fun trySendRequest(): SurveyManagementAuthResponse? {
        return when (state.step) {
            LoginStep.UserName -> authService.validateUsername(state.username)
            LoginStep.Password -> {
                analytics.start("ViewModels", "LoginViewModel", "")
                authService.loginToSurveyManagement(state.username, state.password)
            }

            else -> null
        }
    }

    // Each branch tests the unchanged state.step, so the form advances exactly one place: BaseUrl
    // to UserName, and UserName to Password. Password stays put and is the only case that finishes
    // analytics, records the base URL as a user property and sets authorized. Every case also
    // clears the MFA flag and the error.
    internal fun onSuccess() {
        var step = LoginStep.BaseUrl
        if (state.step == LoginStep.BaseUrl) {
            step = LoginStep.UserName
        }
        if (state.step == LoginStep.UserName) {
            step = LoginStep.Password
        }
        var loggedIn = false
        if (state.step == LoginStep.Password) {
            step = LoginStep.Password
            analytics.finish("ViewModels", "LoginViewModel", "", mapOf("BaseUrl" to state.baseUrl))
            setUserProperty.efmUrl(state.baseUrl)
            loggedIn = true
        }
        state = state.copy(
            step = step,
            isLoading = false,
            error = "",
            mfaVerificationRequired = false,
            authorized = loggedIn
        )
        updateNextEnabled()
    }

    // ViewError is computed for every exception but is consulted only in the final else-if.
    private fun onError(exception: Exception) {
        var shownException = exception
        val viewError = ViewError.fromException(exception)
        // Not shown as a failure: the credentials go to loginSession for verification and the form
        // enters MFA mode. Returning here skips analytics.error and leaves the step unchanged.
        if (exception is VerificationCodeRequiredException) {
            loginSession.setUser(state.username, state.password)
            state = state.copy(
                isLoading = false,
                error = "",
                mfaVerificationRequired = true
            )
            return
        }
        // Both reachability exceptions are reworded as a missing login URL, and this test runs
        // before the ViewError check. Other exceptions keep their own message.
        if (exception is NetworkReachabilityException || exception is ServerIsUnreachableException) {
            shownException = Exception("Login URL not found.")
        } else if (viewError == ViewError.NoInternet) {
            shownException = Exception(NETWORK_UNAVAILABLE_ERROR_MESSAGE)
        }

        analytics.error(
            "ViewModels",
            "LoginViewModel",
            "",
            mapOf("BaseUrl" to state.baseUrl),
            shownException
        )

        // A null message leaves the error text empty instead of showing anything.
        state = state.copy(
            isLoading = false,
            error = shownException.message ?: ""
        )
    }

    private fun hideEmptyFieldsExcept(except: LoginStep) {
        var step = state.step
        if (state.password.isEmpty() && except < LoginStep.Password) {
            step = LoginStep.UserName
            if (state.username.isEmpty() && except < LoginStep.UserName) {
                step = LoginStep.BaseUrl
            }
        }
        state = state.copy(step = step)
        updateNextEnabled()
    }
}
