/*
 * Supplies the selected and unselected drawables, a description string and full-size content for
 * the cases tab, which TabInfos returns for MainTab.Cases.
 */
package com.calbeno.dakshaandroid.tabs.info

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.calbeno.dakshaandroid.R
import com.calbeno.dakshaandroid.cases.CasesListView

class CasesTabInfo: TabInfo {
    override val iconSelected: Int = R.drawable.cases_on
    override val iconUnselected: Int = R.drawable.cases_off
    /**
     * A plain string literal rather than a string resource, so this class does not localize it.
     */
    override val contentDescription: String = "menu_cases"

    @Composable
    override fun Content() {
        CasesListView(
            modifier = Modifier.fillMaxSize()
        )
    }
}
