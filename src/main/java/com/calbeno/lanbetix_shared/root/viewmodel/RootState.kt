/*
 * Root screen flags: login status, and whether that status has arrived.
 */
package com.calbeno.lanbetix_shared.root.viewmodel

data class RootState(
    val loggedIn: Boolean = false, val loaded: Boolean = false
)
