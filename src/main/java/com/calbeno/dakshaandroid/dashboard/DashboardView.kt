/*
 * Fills whatever space it is given with one fixed line of text, extending the caller's modifier
 * with fillMaxSize.
 */
package com.calbeno.dakshaandroid.dashboard

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun DashboardView(modifier: Modifier = Modifier) {
    Text(
        text = "Sonoma Dashboard",
        modifier = modifier.fillMaxSize()
    )
}
