/*
 * Describes the dashboard tab for the tab bar: icons, description string and a DashboardView
 * stretched to fill the screen.
 */
package com.calbeno.dakshaandroid.tabs.info

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.calbeno.dakshaandroid.R
import com.calbeno.dakshaandroid.dashboard.DashboardView

class DashboardTabInfo : TabInfo {
    /**
     * These are the same drawables CasesTabInfo uses, so the dashboard and cases tabs show
     * identical icons.
     */
    override val iconSelected: Int = R.drawable.cases_on
    override val iconUnselected: Int = R.drawable.cases_off
    override val contentDescription: String = "menu_dashboard"

    @Composable
    override fun Content() {
        DashboardView(
            modifier = Modifier.fillMaxSize()
        )
    }
}
