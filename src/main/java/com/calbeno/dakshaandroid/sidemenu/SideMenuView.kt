package com.calbeno.dakshaandroid.sidemenu

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ExitToApp
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Divider
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.calbeno.dakshaandroid.root.MainRoute
import com.calbeno.dakshaandroid.ui.theme.black
import com.calbeno.dakshaandroid.ui.theme.blue
import com.calbeno.dakshaandroid.ui.theme.blueLighter
import com.calbeno.dakshaandroid.ui.theme.midGrey600
import kotlinx.coroutines.launch

@Composable
fun SideMenuView(
    navHostController: NavHostController,
    drawerState: DrawerState,
    model: SideMenuNativeViewModel = viewModel()
) {
    // `collectAsState()` with no initial value starts from the flow's current value, so the first
    // frame already has content; each later emission recomposes every text that reads `content`.
    val state = model.state.collectAsState()
    val content = state.value.content
    // The scope is tied to this composition, so a pending drawer close is cancelled if the menu
    // leaves the tree.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    ModalDrawerSheet {
        // Header with the user's initials, name and workgroup
        Column(
            modifier = Modifier
                .background(blue)
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // A fixed 64dp square clipped by `CircleShape` gives a circular badge, and the
            // initials are centred inside it.
            Box(
                Modifier
                    .height(64.dp)
                    .width(64.dp)
                    .background(color = Color.White, shape = CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    modifier = Modifier.semantics { userInitialsSemantics() },
                    text = content.userInitials,
                    color = blue,
                    textAlign = TextAlign.Center,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                )
            }

            Text(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .semantics { usernameSemantics() },
                text = content.username,
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                fontSize = 14.sp,
            )

            Text(
                modifier = Modifier
                    .padding(top = 2.dp)
                    .semantics { workgroupSemantics() },
                text = content.workgroupName,
                color = blueLighter,
                fontWeight = FontWeight.SemiBold,
                fontSize = 14.sp,
            )
        }

        // This 8dp gap separates the coloured header from the first drawer item.
        Spacer(Modifier.height(8.dp))

        NavigationDrawerItem(
            modifier = Modifier.semantics { homeItemSemantics() },
            icon = { Icon(Icons.Outlined.Home, contentDescription = null, tint = blue) },
            label = { Text(text = "Home", color = blue) },
            selected = false,
            onClick = {
                navHostController.navigate(MainRoute.MainTabs.route) {
                    // `popUpTo` without `inclusive` removes every back-stack entry above the
                    // existing `MainTabs` entry, then the new one is pushed. Returning Home
                    // therefore never leaves deeper screens beneath it.
                    popUpTo(MainRoute.MainTabs.route)
                }
                coroutineScope.launch { drawerState.close() }
            },
        )

        // Tapping Help opens `content.privacyPolicy` in another app and leaves the drawer open.
        NavigationDrawerItem(
            modifier = Modifier.semantics { helpItemSemantics() },
            icon = { Icon(Icons.Outlined.Info, contentDescription = null, tint = blue) },
            label = { Text(text = "Help", color = blue) },
            selected = false,
            onClick = {
                linkToWebpage(context, content.privacyPolicy)
            }
        )

        Divider()

        // Sign Out does not sign out directly; it only dispatches `ShowSignOutModal` to the model.
        NavigationDrawerItem(
            modifier = Modifier.semantics { signOutItemSemantics() },
            icon = { Icon(Icons.Outlined.ExitToApp, contentDescription = null, tint = blue) },
            label = { Text(text = "Sign Out", color = blue) },
            selected = false,
            onClick = {
                model.dispatch(SideMenuAction.ShowSignOutModal)
            }
        )

        // Pushes the footer texts to the bottom of the drawer
        Spacer(Modifier.weight(1f))

        // The bottom paddings of 8dp here and 32dp on the last text set the spacing within the
        // footer and below it.
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 8.dp)
                .semantics { appBuildVersionSemantics() },
            text = content.appBuildVersion,
            color = black,
            fontWeight = FontWeight.Medium,
            fontSize = 13.sp
        )

        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .semantics { copyrightSemantics() },
            text = content.copyright,
            color = midGrey600,
            fontWeight = FontWeight.Medium,
            fontSize = 12.sp
        )

        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 32.dp)
                .semantics { allRightsReservedSemantics() },
            text = content.allRightsReserved,
            color = midGrey600,
            fontWeight = FontWeight.Medium,
            fontSize = 12.sp
        )
    }

    // The modal sits outside `ModalDrawerSheet`, so it is not clipped to the drawer's width. It is
    // shown only while the model reports the flag as true.
    if (model.signOutModalVisible.value) {
        SignOutModal(model)
    }
}

/**
 * Builds an implicit `ACTION_VIEW` intent so that whichever installed app handles the URI scheme
 * opens it; no `Bundle` options are passed. `Uri.parse` does not validate its input. If no
 * installed app can handle the resulting URI, `startActivity` throws `ActivityNotFoundException`,
 * and nothing here catches it.
 */
fun linkToWebpage(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    ContextCompat.startActivity(context, intent, null)
}

/**
 * Shows the drawer with an open drawer state and a fresh nav controller. The model is resolved
 * through the default `viewModel()` argument, so it needs a `ViewModelStoreOwner` to be available
 * in the composition.
 */
@Composable
fun SideMenuViewPreview() {
    val navController = rememberNavController()
    // Starting the drawer state as `Open` means the Home item's close call has an open drawer to
    // animate shut.
    val drawerState = rememberDrawerState(DrawerValue.Open)
    MaterialTheme {
        SideMenuView(
            navController,
            drawerState,
        )
    }
}
