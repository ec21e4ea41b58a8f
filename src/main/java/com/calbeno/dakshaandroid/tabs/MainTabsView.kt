/*
 * Builds the app's main tabbed screen: a modal side drawer wrapping a scaffold that shows either
 * the active tab's content with a bottom navigation bar, or an error view. Screen content comes
 * from the view model's state (its error and active tab), while a separate toggle flag on the view
 * model drives opening and closing the drawer. TopBar is a reusable blue app bar whose menu button
 * only invokes the callback it is given.
 */
package com.calbeno.dakshaandroid.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.calbeno.lanbetix_shared.helpers.ViewError
import com.calbeno.dakshaandroid.sidemenu.SideMenuView
import com.calbeno.dakshaandroid.tabs.info.TabInfos
import com.calbeno.dakshaandroid.ui.theme.blue
import com.calbeno.dakshaandroid.utils.ErrorView
import kotlinx.coroutines.launch

@Composable
fun MainTabsView(
    navHostController: NavHostController,
    vm: MainTabsNativeViewModel = viewModel()
) {
    // Starts closed and is remembered across recompositions; the same state object is passed to
    // the side menu so it can act on the drawer.
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    // Scope tied to this composition, needed because opening and closing the drawer are suspending
    // calls.
    val scope = rememberCoroutineScope()

    // Collecting recomposes the screen whenever the error or active tab changes.
    val state by vm.state.collectAsState()

    val drawerTogglePublisher by vm.drawerToggleState.collectAsState()

    // The drawer content receives the nav controller so menu entries can navigate.
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = { SideMenuView(navHostController, drawerState) }
    ) {

        // Opens or closes the drawer whenever a toggle is requested
        LaunchedEffect(drawerTogglePublisher) {
            // Keyed on the flag's value, the effect re-runs only when that value changes, so a
            // flag left true would not trigger a second toggle.
            if (vm.drawerToggleState.value) {
                scope.launch {
                    // Flips whichever way the drawer currently is, then calls drawerWasToggled on
                    // the view model once the animation call has returned.
                    if (drawerState.isClosed) drawerState.open() else drawerState.close()
                    vm.drawerWasToggled()
                }
            }
        }
        Scaffold(
            bottomBar = {
                // Showing bottom nav bar when there's no error
                if (state.viewError == ViewError.None) {

                    // The bottom bar is hidden while the tab bar visibility state is false.
                    if (vm.tabBarVisibleState.value) {
                        MainBottomNavigation(navHostController)
                    }
                }
            },
            // Setting to white here
            containerColor = Color.White) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        top = innerPadding.calculateTopPadding(),
                        bottom = innerPadding.calculateBottomPadding()
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Any error other than ViewError.None replaces the tab content and, above, also
                // hides the bottom bar.
                if (state.viewError == ViewError.None) {
                    // When no tab is active, the column stays empty.
                    state.activeTab?.let {
                        TabInfos.forTab(it).Content()
                    }
                } else {
                    // The error view gets the scaffold padding, and its callback leaves this
                    // screen by popping the back stack.
                    ErrorView().ShowError(error = state.viewError, paddingValues = innerPadding) {
                        navHostController.popBackStack()
                    }
                }
            }

        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(navHostController: NavHostController, title: String, onToggleDrawer: () -> Unit) {
    // Blue bar with a white title, matching the app theme.
    val topAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = blue,
        titleContentColor = Color.White,
    )
    TopAppBar(
        title = {
            Text(
                text = title,
                fontSize = 20.sp
            )
        },
        navigationIcon = {
            IconButton(onClick = onToggleDrawer) {
                Icon(
                    imageVector = Icons.Default.Menu,
                    contentDescription = "HamburgerIcon"
                )
            }
        },
        colors = topAppBarColors
    )
}

/**
 * Preview uses the default view model from viewModel() and a fresh nav controller.
 */
@Preview(showBackground = true)
@Composable
fun MainTabsViewPreview() {
    val navController = rememberNavController()
    MaterialTheme {
        MainTabsView(navHostController = navController)
    }
}
