/*
 * Draws the bottom tab bar from the tab state held in MainTabsNativeViewModel, with one button per
 * permitted tab whose icon and label weight show whether it is the active tab. Data flows one way:
 * the view model's state is collected into Compose, taps go back through onTabSelect, and any new
 * state it emits recomposes the bar. Icon choice is handed to iconResourceId, which reads the
 * selected and unselected drawables for each tab from TabInfos. Two private helpers draw an
 * optional error banner and a logo image.
 */
package com.calbeno.dakshaandroid.tabs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.calbeno.lanbetix_shared.maintabs.domain.MainTab
import com.calbeno.dakshaandroid.R
import com.calbeno.dakshaandroid.tabs.info.TabInfos
import com.calbeno.dakshaandroid.ui.theme.black
import com.calbeno.dakshaandroid.ui.theme.error
import com.calbeno.dakshaandroid.ui.theme.light
import com.calbeno.dakshaandroid.ui.theme.typography

@Composable
fun MainBottomNavigation(
    navHostController: NavHostController,
    vm: MainTabsNativeViewModel = viewModel()
) {
    // collectAsState subscribes for as long as this is composed, so each new state value rebuilds
    // the bar with the current permitted and active tabs.
    val state by vm.state.collectAsState()

    // The clip comes first in the chain, so everything drawn after it, including the 6dp
    // background, is cut to 10dp top corners while the bottom corners stay square.
    BottomAppBar(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp, 10.dp, 0.dp, 0.dp))
            .background(light, RoundedCornerShape(6.dp, 6.dp, 0.dp, 0.dp))
            .padding(0.dp)
            .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .padding(0.dp)
                .fillMaxWidth()
                .background(light, RoundedCornerShape(6.dp, 6.dp, 0.dp, 0.dp)),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // Buttons follow the order of permittedTabs and are spaced evenly; an empty list
            // leaves an empty bar.
            state.permittedTabs.forEach { tab ->
                val isActive = tab == state.activeTab
                TextButton(
                    onClick = { if (!isActive) vm.onTabSelect(tab) },
                    modifier = Modifier
                        .padding(0.dp)
                        .semantics { contentDescription = tab.name }
                        .align(Alignment.Top)
                        .fillMaxHeight(),
                ) {
                    TabIcon(tab, isActive)
                }
            }
        }
    }
}

@Composable
fun TabIcon(tab: MainTab, isActive: Boolean) {
    // Each tab sits in a fixed 48dp by 90dp cell, with a 32dp icon above its label.
    Column(
        modifier = Modifier.padding(0.dp).height(48.dp).width(90.dp).fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val iconResourceId = iconResourceId(tab, isActive)
        Image(
            painterResource(id = iconResourceId),
            contentDescription = tab.name,
            modifier = Modifier.background(Color.Unspecified).padding(0.dp).size(32.dp),
        )

        Text(
            tab.name,
            modifier = Modifier.padding(0.dp),
            color = black,
            style = typography.headlineSmall,
            fontWeight = if (isActive) FontWeight.ExtraBold else FontWeight.Normal
        )
    }
}

/**
 * For an active tab this returns info.iconSelected, otherwise info.iconUnselected; TabIcon passes
 * the result straight to painterResource.
 */
fun iconResourceId(tab: MainTab, isActive: Boolean): Int {
    val info = TabInfos.forTab(tab)
    return if (isActive) info.iconSelected else info.iconUnselected
}

@Composable
private fun ErrorMessage(message: String?) {
    // Both null and an empty string draw nothing, so callers can pass an absent message as it is.
    if (message.isNullOrEmpty()) {
        return
    }
    // The padding after background puts 13dp by 7dp of space inside the coloured area, while the
    // 12dp top padding before it stays outside.
    Text(
        message,
        Modifier
            .padding(top = 12.dp)
            .background(error)
            .padding(start = 13.dp, top = 7.dp, end = 13.dp, bottom = 7.dp)
            .fillMaxWidth(),
        color = light,
        fontSize = 14.sp,
        lineHeight = 18.sp,
        style = MaterialTheme.typography.headlineSmall
    )
}

@Composable
private fun CompanyLogo() {
    // The description comes from a string resource, so it follows the device language.
    Image(
        painterResource(R.drawable.ic_calbeno_logo),
        contentDescription = stringResource(R.string.calbeno_logo_content_description),
        modifier = Modifier.padding(top = 60.dp)
    )
}
