/*
 * Displays a justified, full-width body-text label whose text and test tag both come from string
 * resources chosen by the caller.
 */
package com.calbeno.dakshaandroid.common.views

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.calbeno.dakshaandroid.ui.theme.blackLighter
import com.calbeno.dakshaandroid.utils.prependPackageName

@Composable
fun InfoLabel(textResource: Int, testTagResource: Int) {
    // Both parameters are string resource ids resolved during composition; the tag string is also
    // passed through prependPackageName before it is applied.
    val text = stringResource(id = textResource)
    Text(
        text = text,
        modifier = Modifier.testTag(stringResource(id = testTagResource).prependPackageName())
            .fillMaxWidth(),
        fontSize = 14.sp,
        color = blackLighter,
        style = MaterialTheme.typography.bodyMedium,
        textAlign = TextAlign.Justify
    )
}
