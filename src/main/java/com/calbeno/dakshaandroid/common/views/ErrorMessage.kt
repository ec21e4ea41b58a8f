/*
 * Shows an error message as a full-width banner in the error colour with light text, or shows
 * nothing when there is no message.
 */
package com.calbeno.dakshaandroid.common.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calbeno.dakshaandroid.R
import com.calbeno.dakshaandroid.ui.theme.error as errorColor
import com.calbeno.dakshaandroid.ui.theme.light
import com.calbeno.dakshaandroid.utils.prependPackageName

@Composable
fun ErrorMessage(error: String?) {
    // Null and empty strings both return before any Text is emitted, so callers can pass their
    // current error state straight in and the banner vanishes once it is cleared.
    if (error.isNullOrEmpty())
        return

    // Background comes before padding in the modifier chain, so the error colour also fills the
    // padded margin around the text.
    Text(
        text = error,
        modifier = Modifier
            .testTag(stringResource(id = R.string.login_error_view_content_description).prependPackageName())
            .background(errorColor)
            .padding(start = 13.dp, top = 7.dp, bottom = 7.dp, end = 13.dp)
            .fillMaxWidth(),
        color = light,
        fontSize = 14.sp,
        lineHeight = 18.sp,
        style = MaterialTheme.typography.headlineSmall
    )
}
