/*
 * Route strings for the main graph; "main_tabs" is also registered in the sign-in graph.
 */
package com.calbeno.dakshaandroid.root

sealed class MainRoute(val route: String) {
    data object MainTabs : MainRoute("main_tabs")
    data object WorkgroupList : MainRoute("workgroup_list")
}
