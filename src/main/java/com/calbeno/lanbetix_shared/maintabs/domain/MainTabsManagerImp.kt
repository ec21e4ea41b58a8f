/*
 * Turns a permission list into ordered tabs: Cases when case access is granted, Comments when
 * comment-stream access is granted, then Dashboard always, so the result is never empty.
 */
package com.calbeno.lanbetix_shared.maintabs.domain

import com.calbeno.lanbetix_shared.maintabs.services.FeatureAccessService
import com.calbeno.lanbetix_shared.workgroup.domain.Permission

class MainTabsManagerImp(private val featureAccessService: FeatureAccessService) : MainTabsManager {
    override fun permittedTabs(permissions: List<Permission>): List<MainTab> {
        val canAccessCommentStream = featureAccessService.hasCommentStreamAccess(permissions)
        val canAccessCases = featureAccessService.hasCaseAccess(permissions)
        val tabs = mutableListOf<MainTab>()
        // The view model makes the first entry active, so this order sets the default tab.
        if (canAccessCases) tabs.add(MainTab.Cases)
        if (canAccessCommentStream) tabs.add(MainTab.Comments)
        tabs.add(MainTab.Dashboard)

        return tabs
    }
}
