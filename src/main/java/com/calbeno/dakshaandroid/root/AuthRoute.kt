/*
 * Route strings for the sign-in graph, each unique within it.
 */
package com.calbeno.dakshaandroid.root

sealed class AuthRoute(val route: String) {
    data object Login : AuthRoute("login")
    data object Mfa : AuthRoute("mfa")
    data object WorkgroupList : AuthRoute("workgroup_list")
}
