package com.calbeno.dakshaandroid.sidemenu

/**
 * What the side menu asks its model to do.
 */
sealed interface SideMenuAction {
    data object ShowSignOutModal : SideMenuAction
    data object CloseSignOutModal : SideMenuAction
}
