/*
 * Wraps side menu content, starting from a blank SideMenuContent by default.
 */
package com.calbeno.lanbetix_shared.sidemenu.viewmodel

data class SideMenuState(val content: SideMenuContent = SideMenuContent())
