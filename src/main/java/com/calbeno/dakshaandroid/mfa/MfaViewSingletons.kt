/*
 * Keeps composable lambdas for the MFA screen as single shared values, here the blue 16sp
 * resend-code label.
 */
package com.calbeno.dakshaandroid.mfa

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.calbeno.dakshaandroid.R
import com.calbeno.dakshaandroid.ui.theme.blue

/**
 * The RowScope receiver matches the content slot of Material button composables, so the lambda can
 * be passed there unchanged and is built only once, when the object is initialized.
 */
@Suppress("unused")
internal object MfaViewSingletons {
    // Content of the "resend code" text button
    internal val resendCodeButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.mfa_resend_code_text), fontSize = 16.sp,
            color = blue, style = MaterialTheme.typography.bodyMedium
        )
    }
}
