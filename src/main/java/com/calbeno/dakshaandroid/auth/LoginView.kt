/*
 * Builds the login screen in Jetpack Compose. LoginView collects LoginState from
 * LoginNativeViewModel and hands that state, plus the view model's handlers, to the stateless
 * LoginViewContent. That content reveals the URL, username and password fields step by step
 * according to LoginStep. While the state asks for MFA verification, a modal bottom sheet hosts
 * MfaView with its own view model. Once the state reports authorized, the screen navigates to the
 * workgroup list. The helper composables map single LoginState fields onto shared input and button
 * views, and the preview renders the content alone from a fixed state.
 */
package com.calbeno.dakshaandroid.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.AbsoluteCutCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.calbeno.lanbetix_shared.auth.viewmodel.LoginState
import com.calbeno.lanbetix_shared.auth.viewmodel.LoginStep
import com.calbeno.dakshaandroid.R
import com.calbeno.dakshaandroid.common.views.ActionButton
import com.calbeno.dakshaandroid.common.views.CompanyLogo
import com.calbeno.dakshaandroid.common.views.ErrorMessage
import com.calbeno.dakshaandroid.common.views.InfoLabel
import com.calbeno.dakshaandroid.common.views.InputFieldWithLabel
import com.calbeno.dakshaandroid.mfa.MfaNativeViewModel
import com.calbeno.dakshaandroid.mfa.MfaView
import com.calbeno.dakshaandroid.root.AuthRoute
import com.calbeno.dakshaandroid.ui.helpers.NoRippleInteractionSource
import com.calbeno.dakshaandroid.ui.theme.blue
import com.calbeno.dakshaandroid.utils.prependPackageName

/**
 * AutofillSwitch draws something only when this is true and the step is BaseUrl, so with false it
 * renders nothing.
 */
val showAutofill = false

@Composable
fun LoginView(
    navHostController: NavHostController,
    vm: LoginNativeViewModel = viewModel(),
) {
    // collectAsState recomposes the whole screen on each new LoginState the view model emits, so
    // every child below reads the latest values.
    val state by vm.state.collectAsState()

    // remember keeps one MfaNativeViewModel instance across recompositions of this call, but it is
    // created again if LoginView leaves the composition and comes back.
    val mfaViewModel =  remember { MfaNativeViewModel() }

    // The handlers are passed positionally in the same order as LoginViewContent's parameters.
    // Keeping the content stateless lets the preview call it with only a state and its default
    // no-op callbacks.
    LoginViewContent(
        state,
        vm::onBaseUrlChange,
        vm::onBaseUrlGetsFocus,
        vm::onUsernameChange,
        vm::onUsernameGetsFocus,
        vm::onPasswordChange,
        vm::next,
    )

    // The bottom sheet exists only while mfaVerificationRequired is true in the collected state.
    AnimatedVisibility(
        visible = state.mfaVerificationRequired,
    ) {
        // With skipPartiallyExpanded true, the sheet opens straight to full height without a
        // half-height stop.
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        )

        // On dismissal, the MFA view model is reset first so the next time the sheet opens it
        // starts fresh, and then the login view model is told through mfaShown.
        ModalBottomSheet(
            onDismissRequest = { 
                mfaViewModel.reset()
                vm.mfaShown()
            },
            sheetState = sheetState,
        ) {
            MfaView(navHostController, mfaViewModel)
        }
    }

    // Runs once each time authorized turns true, as an effect and not on every recomposition.
    // onClose() is called before navigating. Without inclusive, popUpTo drops every entry above
    // Login but keeps Login itself on the back stack.
    if (state.authorized) {
        LaunchedEffect(Unit) {
            vm.onClose()
            navHostController.navigate(AuthRoute.WorkgroupList.route) {
                popUpTo(AuthRoute.Login.route)
            }
        }
    }
}

//  UI Content
@Composable
private fun LoginViewContent(
    state: LoginState,
    onBaseUrlChange: (String) -> Unit = {},
    onBaseUrlGetsFocus: () -> Unit = {},
    onUsernameChange: (String) -> Unit = {},
    onUsernameGetsFocus: () -> Unit = {},
    onPasswordChange: (String) -> Unit = {},
    onNext: () -> Unit = {},
) {
    // An error counts as present whenever its string has any characters, so even whitespace shows
    // the error message.
    val step = state.step
    val error = state.error
    val hasError = error.isNotEmpty()

    // With reverseScrolling true, scroll position zero is the bottom of the content, so the action
    // button and help link stay in view, and imePadding keeps them above the keyboard.
    Column(
        modifier = Modifier
            .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 8.dp)
            .verticalScroll(rememberScrollState(), reverseScrolling = true)
            .fillMaxSize()
            .imePadding()
            .semantics { testTagsAsResourceId = true },
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Top space
        Spacer(modifier = Modifier.weight(1f))


        // ========= Content =========
        CompanyLogo()
        // This spacer has no size of its own, but as a child it gets its own 20.dp spacedBy gap,
        // so the logo sits 40.dp above the next visible item.
        Spacer(modifier = Modifier)
        // The toggle callback is empty, so flipping the switch changes only its local checked
        // state.
        AutofillSwitch(
            state = state,
            onToggle = {}
        )

        // The error message appears only when there is an error, and then it sits directly above
        // the URL prompt.
        if (hasError) ErrorMessage(error)


        InfoLabel(
            textResource = R.string.enter_url_to_access_efm,
            testTagResource = R.string.enter_url_to_access_efm_content_description
        )

        UrlInputWithLabel(state, onBaseUrlChange, onBaseUrlGetsFocus)
        // The username field appears when step reaches UserName and stays for any later step, so
        // earlier fields remain on screen as the flow advances.
        AnimatedVisibility(visible = step >= LoginStep.UserName) {
            UsernameInputWithLabel(state, onUsernameChange, onUsernameGetsFocus)
        }
        // The password field joins only at the Password step or later.
        AnimatedVisibility(visible = step >= LoginStep.Password) {
            PasswordInputWithLabel(state, onPasswordChange)
        }

        Spacer(modifier = Modifier.height(4.dp))

        val nextText = stringResource(R.string.login_button_next_text)
        // At the Password step the button reads the login text, and at every other step it reads
        // next.
        val nextButtonText = if (state.step == LoginStep.Password) stringResource(R.string.login_button_login_text) else nextText

        // Enablement and the loading indicator come straight from state, and pressing the button
        // calls the view model's next step handler.
        ActionButton(
            buttonText = nextButtonText,
            enabled = state.nextEnabled,
            isLoading = state.isLoading,
            onPress = onNext,
        )

        // ====== Spacer to push help to bottom ======
        Spacer(modifier = Modifier.weight(1f))

        // The help link sits below the weighted spacer, so it is pushed toward the bottom when the
        // content is shorter than the screen.
        HelpUrl(state)

        // IME padding
        Spacer(modifier = Modifier.imePadding())
    }
}

//  Input Composables
@Composable
private fun UrlInputWithLabel(
    state: LoginState,
    onBaseUrlChange: (String) -> Unit,
    onBaseUrlGetsFocus: () -> Unit,
) {
    // Focus follows the step, so this field is focused only while step is BaseUrl, and the
    // username and password fields follow the same rule for their own steps.
    InputFieldWithLabel(
        labelTextResource = R.string.url_label,
        labelTestTagResource = R.string.url_label_content_description,
        text = state.baseUrl,
        isLoading = state.isLoading,
        isFocused = state.step == LoginStep.BaseUrl,
        hintResource = R.string.url_input_hint_text,
        testTagResource = R.string.url_input_content_description,
        onTextChange = onBaseUrlChange,
        onGetsFocus = onBaseUrlGetsFocus,
    )
}

@Composable
private fun UsernameInputWithLabel(
    state: LoginState,
    onUsernameChange: (String) -> Unit,
    onUsernameGetsFocus: () -> Unit
) {
    InputFieldWithLabel(
        labelTextResource = R.string.username_label_text,
        labelTestTagResource = R.string.username_label_content_description,
        text = state.username,
        isLoading = state.isLoading,
        isFocused = state.step == LoginStep.UserName,
        hintResource = R.string.username_input_hint_text,
        testTagResource = R.string.username_input_content_description,
        onTextChange = onUsernameChange,
        onGetsFocus = onUsernameGetsFocus,
    )
}

@Composable
private fun PasswordInputWithLabel(
    state: LoginState,
    onPasswordChange: (String) -> Unit,
) {
    // secure is true so the text is masked. No hint or focus callback is passed, so
    // InputFieldWithLabel's defaults apply for those.
    InputFieldWithLabel(
        labelTextResource = R.string.password_label_text,
        labelTestTagResource = R.string.password_label_content_description,
        text = state.password,
        isLoading = state.isLoading,
        isFocused = state.step == LoginStep.Password,
        testTagResource = R.string.password_input_content_description,
        onTextChange = onPasswordChange,
        secure = true
    )
}
// Autofill
@Composable
private fun AutofillSwitch(state: LoginState, onToggle: () -> Unit) {
    // Both the flag and the BaseUrl step must hold, so the switch disappears as soon as the flow
    // moves to the username step.
    if (showAutofill && state.step == LoginStep.BaseUrl) {
        val autofillToggleLabel = stringResource(R.string.label_login_autofill_text)
        val switchModifier = Modifier
            .testTag(
                prependPackageName(
                    stringResource(R.string.switch_default_autofillCredentials_content_description)
                )
            )
            .fillMaxWidth()
        // The checked state lives only in this composable, not in LoginState, so it resets to
        // false whenever the switch leaves and re-enters the composition.
        val isSwitchOn = remember { mutableStateOf(false) }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = autofillToggleLabel
            )
            Switch(
                checked = isSwitchOn.value,
                onCheckedChange = {
                    isSwitchOn.value = it
                    onToggle()
                },
                modifier = switchModifier
            )
        }
    }
}

// User Feedback components
@Composable
private fun HelpUrl(state: LoginState) {
    val label = stringResource(R.string.url_help_text)
    val url = stringResource(R.string.url_help_url)
    // The test tag is the content-description string passed through prependPackageName, the same
    // way the autofill switch builds its tag.
    val modifier = Modifier
        .testTag(prependPackageName(stringResource(R.string.help_url_content_description)))
        .clip(AbsoluteCutCornerShape(0.dp))
        .fillMaxWidth()
    val uriHandler = LocalUriHandler.current

    // The link is disabled while a request is loading, matching the input fields and action
    // button.
    val enabled = !state.isLoading
    TextButton(
        onClick = { uriHandler.openUri(url) },
        enabled = enabled,
        interactionSource = NoRippleInteractionSource(),
        modifier = modifier
    ) {
        Text(text = label, fontSize = 16.sp, color = blue, style = MaterialTheme.typography.bodyMedium)
    }
}


@Preview
@Composable
fun LoginViewPreview() {
    // The Password step with a non-empty error makes the preview show every field, the error
    // message and the login button text at once.
    val state = LoginState(
        baseUrl = "https://portal.example",
        username = "username",
        password = "password",
        step = LoginStep.Password,
        isLoading = false,
        error = "dedec",
        nextEnabled = true,
        authorized = false,
    )
    MaterialTheme {
        LoginViewContent(state)
    }
}
