/*
 * Shows the company logo image, tagged so UI tests can find it.
 */
package com.calbeno.dakshaandroid.common.views

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.calbeno.dakshaandroid.R
import com.calbeno.dakshaandroid.utils.prependPackageName

@Composable
fun CompanyLogo() {
    // The same string resource is both the accessibility description and, with the package name
    // prepended, the test tag.
    Image(
        painter = painterResource(R.drawable.ic_calbeno_logo),
        contentDescription = stringResource(R.string.calbeno_logo_content_description),
        modifier = Modifier.testTag(prependPackageName(stringResource(R.string.calbeno_logo_content_description))),
    )
}
