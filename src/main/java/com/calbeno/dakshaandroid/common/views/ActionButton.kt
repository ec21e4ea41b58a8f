/*
 * Draws a full-width, square-cornered button that shows either its text or a loading spinner. Taps
 * go straight to onPress. The button can be tapped only when enabled is true and isLoading is
 * false. Its test tag is the package-prefixed login-button content description, so every
 * ActionButton carries that same tag.
 */
package com.calbeno.dakshaandroid.common.views

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calbeno.dakshaandroid.R
import com.calbeno.dakshaandroid.ui.theme.blue
import com.calbeno.dakshaandroid.ui.theme.light
import com.calbeno.dakshaandroid.ui.theme.midGrey200
import com.calbeno.dakshaandroid.ui.theme.midGrey600
import com.calbeno.dakshaandroid.utils.prependPackageName

@Composable
fun ActionButton(buttonText: String, enabled: Boolean, isLoading: Boolean, onPress: () -> Unit) {
    // A loading button is disabled even when enabled is true, which blocks repeat taps while work
    // is running.
    val buttonEnabled = enabled && !isLoading
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = blue,
        contentColor = light,
        disabledContainerColor = midGrey200,
        disabledContentColor = midGrey600
    )
    // A zero cut size gives square corners.
    val shape = CutCornerShape(0.dp)
    Button(
        onClick = onPress,
        modifier = Modifier
            .testTag(prependPackageName(stringResource(R.string.login_button_content_description)))
            .height(58.dp)
            .fillMaxWidth(),
        enabled = buttonEnabled,
        shape = shape,
        colors = buttonColors
    ) {
        // Because a loading button is disabled, the spinner is drawn on the grey disabled
        // container rather than the blue one.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .width(30.dp)
                    .height(30.dp)
                    .align(Alignment.CenterVertically)
                    .fillMaxSize(),
                color = blue,
                trackColor = light,
            )
        } else {
            Text(text = buttonText)
        }
    }
}
