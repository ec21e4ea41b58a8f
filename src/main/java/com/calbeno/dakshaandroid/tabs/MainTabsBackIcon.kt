/*
 * Draws a white filled menu icon whose content description for screen readers is "Menu".
 */
package com.calbeno.dakshaandroid.tabs

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun MainTabsBackIcon() {
    Icon(
        imageVector = Icons.Filled.Menu,
        contentDescription = "Menu",
        tint = Color.White
    )
}
