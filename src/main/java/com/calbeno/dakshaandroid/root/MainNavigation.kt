/*
 * Builds a separate graph with its own controller that opens on the main tabs and also holds the
 * workgroup list.
 */
package com.calbeno.dakshaandroid.root

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.calbeno.dakshaandroid.tabs.MainTabsView
import com.calbeno.dakshaandroid.workgroup.WorkgroupListView

@Composable
fun MainNavigation() {
    val navController = rememberNavController()
    NavHost(navController, startDestination = MainRoute.MainTabs.route) {
        composable(MainRoute.MainTabs.route) { MainTabsView(navController) }
        // "workgroup_list" is the same string as AuthRoute.WorkgroupList, so either route object
        // resolves here.
        composable(MainRoute.WorkgroupList.route) { WorkgroupListView(navController) }
    }
}
