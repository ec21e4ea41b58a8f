/*
 * Immutable snapshot the tab view model publishes; the defaults mean no tabs, no active tab, idle
 * and no error.
 */
package com.calbeno.lanbetix_shared.maintabs.viewmodel

import com.calbeno.lanbetix_shared.helpers.ViewError
import com.calbeno.lanbetix_shared.maintabs.domain.MainTab

data class MainTabsState(
    val permittedTabs: List<MainTab> = emptyList(),
    val activeTab: MainTab? = null,
    val isLoading: Boolean = false,
    val viewError: ViewError = ViewError.None,
)
