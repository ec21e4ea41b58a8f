/*
 * Renders a full-screen error view for a ViewError. The error chooses a drawable, a title and a
 * message resource, which are laid out in a centred column above a full-width retry button. Each
 * element gets a test tag from a string resource passed through prependPackageName. The column
 * turns on testTagsAsResourceId, so UI automation sees those tags as resource ids.
 */
package com.calbeno.dakshaandroid.utils

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calbeno.dakshaandroid.R
import com.calbeno.dakshaandroid.ui.theme.black
import com.calbeno.dakshaandroid.ui.theme.blackLighter
import com.calbeno.dakshaandroid.ui.theme.blue
import com.calbeno.dakshaandroid.ui.theme.light
import com.calbeno.lanbetix_shared.helpers.ViewError

/**
 * Full-screen error: icon, title, message and a "try again" button that calls onClick.
 */
class ErrorView {
    /**
     * paddingValues is applied before the fixed 24dp margin, so a scaffold's insets and the margin
     * add up. onClick goes straight to the button and runs once per tap.
     */
    @Composable
    fun ShowError(error: ViewError, paddingValues: PaddingValues, onClick: () -> Unit) {
        // Destructures a Triple of resource ids, in the order drawable, title string, message
        // string.
        val (icon, title, message) = when (error) {
            ViewError.NoInternet -> Triple(R.drawable.ic_no_internet_error, R.string.no_internet_error_title, R.string.no_internet_error_message)
            ViewError.NoData -> Triple(R.drawable.ic_no_data_error, R.string.no_data_error_title, R.string.no_data_error_message)
            // Any other ViewError falls to the else branch and gets the system-error icon with the
            // generic title and message.
            ViewError.AccessDenied -> Triple(R.drawable.ic_access_denied, R.string.access_denied_error_title, R.string.access_denied_error_message)
            else -> Triple(R.drawable.ic_system_error, R.string.oops_text, R.string.something_went_wrong_text)
        }
        // Modifier order matters here: both paddings come before fillMaxSize, so the column fills
        // only what is left inside the insets and the margin. spacedBy with CenterVertically puts
        // 16dp between the children and centres the whole group vertically.
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .padding(24.dp)
                .fillMaxSize()
                .semantics { testTagsAsResourceId = true },
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // contentDescription is null, so screen readers skip the icon and rely on the title
            // and message text.
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.testTag(stringResource(R.string.error_view_icon_content_description).prependPackageName())
            )
            // The title keeps the default text alignment; only the message below is centred.
            Text(
                text = stringResource(title),
                modifier = Modifier.testTag(stringResource(R.string.error_view_title_content_description).prependPackageName()),
                color = black,
                fontSize = 20.sp
            )
            // The message is centred because it can wrap over several lines in the fixed-width
            // column.
            Text(
                text = stringResource(message),
                modifier = Modifier.testTag(stringResource(R.string.error_view_message_content_description).prependPackageName()),
                color = blackLighter,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            // CutCornerShape(0.dp) gives square corners. fillMaxWidth comes after testTag, and the
            // tag sits on the button itself rather than on its label.
            Button(
                onClick = onClick,
                modifier = Modifier
                    .testTag(stringResource(R.string.error_view_try_again_button_content_description).prependPackageName())
                    .fillMaxWidth(),
                shape = CutCornerShape(0.dp),
                colors = ButtonDefaults.buttonColors(containerColor = blue, contentColor = light)
            ) {
                // The label has no tag of its own, so tag lookups find the Button, not this Text.
                Text(stringResource(R.string.error_view_try_again_button_text))
            }
        }
    }
}
