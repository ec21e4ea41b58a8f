/*
 * Lets legacy views toggle the side drawer and show or hide the tab bar.
 */
package com.calbeno.dakshaandroid.tabs

interface MainTabsInteractor {
    fun toggleSideDrawer()
    fun changeTabBarVisibility(visible: Boolean)
}
