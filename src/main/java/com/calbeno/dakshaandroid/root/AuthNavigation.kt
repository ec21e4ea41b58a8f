/*
 * Builds the sign-in navigation graph, which opens on login and also holds MFA, the workgroup list
 * and the main tabs. Every screen gets this graph's controller, so its navigate calls resolve
 * against these routes.
 */
package com.calbeno.dakshaandroid.root

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.calbeno.dakshaandroid.auth.LoginView
import com.calbeno.dakshaandroid.mfa.MfaView
import com.calbeno.dakshaandroid.tabs.MainTabsView
import com.calbeno.dakshaandroid.workgroup.WorkgroupListView

@Composable
fun AuthNavigation() {
    val navController = rememberNavController()
    NavHost(navController, startDestination = AuthRoute.Login.route) {
        composable(AuthRoute.Login.route) { LoginView(navController) }
        composable(AuthRoute.Mfa.route) { MfaView(navController) }
        composable(AuthRoute.WorkgroupList.route) { WorkgroupListView(navController) }
        // The main tabs use MainRoute's string here, so a navigate to "main_tabs" from the sign-in
        // screens resolves in this graph.
        composable(MainRoute.MainTabs.route) { MainTabsView(navController) }
    }
}
