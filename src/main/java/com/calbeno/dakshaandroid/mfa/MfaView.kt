/*
 * Builds the Compose screen for entering a multi-factor verification code. MfaView reads the view
 * model's state flow and hands it to the stateless MfaViewContent, passing view model methods as
 * callbacks, so each recomposition reflects the latest MfaState. MfaViewContent lays out the logo,
 * error, input, confirm button and a footer slot. The footer swaps between ResendCodeButton and
 * CodeSentMessage depending on the state's showCodeResentInfo flag.
 */
package com.calbeno.dakshaandroid.mfa

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.calbeno.lanbetix_shared.mfa.viewmodel.MfaState
import com.calbeno.dakshaandroid.R
import com.calbeno.dakshaandroid.common.views.ActionButton
import com.calbeno.dakshaandroid.common.views.CompanyLogo
import com.calbeno.dakshaandroid.common.views.ErrorMessage
import com.calbeno.dakshaandroid.common.views.InfoLabel
import com.calbeno.dakshaandroid.common.views.InputFieldWithLabel
import com.calbeno.dakshaandroid.ui.theme.blue
import com.calbeno.dakshaandroid.ui.theme.light
import com.calbeno.dakshaandroid.utils.prependPackageName

@Composable
fun MfaView(navHostController: NavHostController, vm: MfaNativeViewModel = viewModel()) {
    // collectAsState subscribes for as long as this composable is in the composition, so every new
    // MfaState emitted by the view model triggers a recomposition.
    val state by vm.state.collectAsState()
    Scaffold(containerColor = Color.White) { padding ->
        MfaViewContent(
            state,
            onConfirm = vm::confirm,
            onResendCode = vm::resendCode,
            onMfaCodeChanged = vm::onMfaCodeChange,
            modifier = Modifier.padding(padding)
        )
    }
}

/**
 * Takes plain state and lambdas rather than the view model, so the preview below can render it
 * with fixed data and no-op callbacks.
 */
@Composable
fun MfaViewContent(
    state: MfaState,
    onConfirm: () -> Unit,
    onResendCode: () -> Unit,
    onMfaCodeChanged: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // System bar insets are handled by the spacers below
    Column(
        modifier = Modifier
            .padding(
                start = 24.dp,
                top = 24.dp,
                end = 24.dp,
                bottom = 0.dp,
            )
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState(), reverseScrolling = true)
            .semantics(mergeDescendants = false) { testTagsAsResourceId = true },
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Top padding is 24dp plus the status bar height, because the Column's own top padding
        // does not include the system bar inset.
        Spacer(modifier = Modifier.windowInsetsTopHeight(WindowInsets.systemBars))
        // Together with the weighted spacer further down, this lets any leftover height be split
        // between the two spacers around the form block.
        Spacer(modifier = Modifier.weight(1f))
        CompanyLogo()
        // A zero-height spacer still gets the Column's 20dp spacedBy gap on each side, so the
        // space below the logo is 40dp instead of 20dp.
        Spacer(Modifier)
        // An empty error string means there is no error, so the message is only composed when text
        // is present.
        if (state.error.isNotEmpty()) {
            ErrorMessage(state.error)
        }
        InfoLabel(R.string.mfa_info_label, R.string.mfa_info_label_content_description)
        InputFieldWithLabel(
            R.string.mfa_code_label,
            R.string.mfa_code_label_content_description,
            state.mfaCode,
            state.isLoading,
            true,
            null,
            R.string.mfa_code_content_description,
            onMfaCodeChanged
        )
        // With the 20dp spacedBy gap on each side, this 4dp spacer puts 44dp between the code
        // field and the confirm button.
        Spacer(modifier = Modifier.height(4.dp))
        ActionButton(
            stringResource(R.string.mfa_button_confirm_text),
            state.canConfirm,
            state.isLoading,
            onConfirm
        )
        Spacer(modifier = Modifier.weight(1f))
        // The fixed 36dp height keeps the footer the same size whichever child is shown, so the
        // layout above does not move when the content switches.
        Box(
            modifier = Modifier
                .imePadding()
                .height(36.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // AnimatedContent animates the swap whenever the flag changes: true shows the
            // confirmation text and false shows the resend button.
            AnimatedContent(state.showCodeResentInfo) { showCodeResentInfo ->
                if (showCodeResentInfo) {
                    CodeSentMessage()
                } else {
                    ResendCodeButton(state, onResendCode)
                }
            }
        }
        // The Column's bottom padding is 0dp, so the gap at the bottom comes only from the
        // navigation bar height.
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
    }
}

@Composable
fun ResendCodeButton(state: MfaState, onResendCode: () -> Unit) {
    // The button is disabled while state.isLoading is true. Its test tag is built from a string
    // resource, and because the parent Column sets testTagsAsResourceId, that tag is exposed as a
    // resource id.
    TextButton(
        modifier = Modifier.testTag(stringResource(R.string.mfa_resend_code_content_description).prependPackageName()),
        enabled = !state.isLoading,
        content = {
            Text(
                stringResource(R.string.mfa_resend_code_text),
                fontSize = 14.sp,
                lineHeight = 18.sp,
            )
        },
        onClick = { onResendCode() }
    )
}

@Composable
fun CodeSentMessage() {
    // The background is applied before the padding, so the blue fill covers the 13dp by 7dp padded
    // area around the text. The explicit fontSize and lineHeight take precedence over the values
    // in headlineSmall.
    Text(
        text = stringResource(R.string.mfa_code_resent_text),
        modifier = Modifier
            .testTag(stringResource(R.string.mfa_code_resent_content_description).prependPackageName())
            .background(blue)
            .padding(start = 13.dp, top = 7.dp, end = 13.dp, bottom = 7.dp),
        color = light,
        fontSize = 14.sp,
        lineHeight = 18.sp,
        style = MaterialTheme.typography.headlineSmall
    )
}

@Preview
@Composable
fun MfaViewPreview() {
    // The preview uses fixed values, including a non-empty error string, so the error message
    // branch is rendered.
    val state = MfaState(
        "123456",
        false,
        "The verification code you entered is not correct. Please try again.",
        true,
        false
    )
    MaterialTheme {
        MfaViewContent(state, {}, {}, {})
    }
}
