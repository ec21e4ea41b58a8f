/*
 * Maps each MainTab value to one shared TabInfo, so callers look tabs up here instead of creating
 * them.
 */
package com.calbeno.dakshaandroid.tabs.info

import com.calbeno.lanbetix_shared.maintabs.domain.MainTab

class TabInfos {
    companion object {
        /**
         * Created once with the companion, so every lookup returns the same instance.
         */
        private val casesTabInfo = CasesTabInfo()
        private val commentStreamTabInfo = CommentStreamTabInfo()
        private val dashboardTabInfo = DashboardTabInfo()

        /**
         * Exhaustive without else, so adding a MainTab value stops compilation until it is mapped.
         */
        fun forTab(tab: MainTab): TabInfo = when (tab) {
            MainTab.Cases -> casesTabInfo
            MainTab.Comments -> commentStreamTabInfo
            MainTab.Dashboard -> dashboardTabInfo
        }
    }
}
