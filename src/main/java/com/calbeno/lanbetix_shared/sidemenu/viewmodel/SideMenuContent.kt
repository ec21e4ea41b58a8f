/*
 * Holds the side menu's text values; every field defaults to empty, so a blank instance exists.
 */
package com.calbeno.lanbetix_shared.sidemenu.viewmodel

data class SideMenuContent(
    val userInitials: String = "",
    val username: String = "",
    val workgroupName: String = "",
    val privacyPolicy: String = "",
    val appBuildVersion: String = "",
    val copyright: String = "",
    val allRightsReserved: String = ""
)
