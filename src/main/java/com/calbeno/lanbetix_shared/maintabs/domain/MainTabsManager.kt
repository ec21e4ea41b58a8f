package com.calbeno.lanbetix_shared.maintabs.domain

import com.calbeno.lanbetix_shared.workgroup.domain.Permission

/**
 * The returned order is display order; the view model activates the first entry.
 */
interface MainTabsManager {
    /**
     * Returns a list of tabs available for the current user
     */
    fun permittedTabs(permissions: List<Permission>): List<MainTab>
}
