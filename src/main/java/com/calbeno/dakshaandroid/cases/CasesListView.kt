/*
 * Shows the cases list inside a toolbar-wrapped fragment that fills the given modifier's space.
 */
package com.calbeno.dakshaandroid.cases

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.calbeno.dakshaandroid.legacyViewProvider
import com.calbeno.dakshaandroid.modulesintegration.FragmentWithToolbar

@Composable
fun CasesListView(modifier: Modifier = Modifier) {
    // Throws if legacyViewProvider has not been set before this composable runs.
    val viewProvider = legacyViewProvider!!
    val fragment = viewProvider.constructCasesContainer()
    FragmentWithToolbar(fragment, modifier.fillMaxSize())
}
