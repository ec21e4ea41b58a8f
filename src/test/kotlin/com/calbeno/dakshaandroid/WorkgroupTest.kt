package com.calbeno.dakshaandroid

import android.net.ConnectivityManager
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calbeno.lanbetix_shared.auth.domain.AuthManagerImp
import com.calbeno.lanbetix_shared.services.SecureStorage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class WorkgroupTest {
    @get:Rule(order = 0)
    val standIns = StandIns()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun listShowsTheUsersWorkgroupsAndTheFilterNarrowsIt() {
        compose.signIn("ada@calbeno.example", "analytical-engine")
        compose.waitForText("Field Sales")
        compose.onNodeWithText("Customer Care").assertExists()
        compose.onNodeWithText("Reporting").assertDoesNotExist()

        compose.onNodeWithContentDescription("Search").performClick()
        // SUP still matches Support Team, so the filter ignores case. Customer Care has no such
        // run of letters and drops out.
        compose.onNodeWithText("Enter Workgroup").performTextInput("SUP")
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Customer Care")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Support Team").assertExists()

        // Clearing the search restores the full list and the title.
        compose.onNodeWithContentDescription("Clear").performClick()
        compose.waitForText("Customer Care")
        compose.onNodeWithText("Select Workgroup").assertExists()
    }

    @Test
    fun selectingAWorkgroupOfflineStillShowsTheTabs() {
        compose.signIn("ada@calbeno.example", "analytical-engine")
        compose.waitForText("Customer Care")
        val connectivity = compose.activity.getSystemService(ConnectivityManager::class.java)
        // Goes offline only after the list has loaded, so only the selection runs without a
        // network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, null)
        compose.onNodeWithText("Customer Care").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Dashboard")).fetchSemanticsNodes().isNotEmpty() }
        compose.waitForIdle()
        val storage = GlobalContext.get().get<SecureStorage>()
        // The predictive gateway header is missing or empty, yet the tabs still showed.
        assertEquals("", storage.getOrDefault(AuthManagerImp.PredictiveOAuthHeaderKey, ""))
    }

    @Test
    fun userWithNoWorkgroupsSeesTheNoDataViewAndItsRetryReloads() {
        compose.signIn("alan@calbeno.example", "enigma-1939")
        compose.waitForText("No workgroups")

        val connectivity = compose.activity.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork
        // Keeps the current capabilities so the network can be restored later in the test.
        val capabilities = connectivity.getNetworkCapabilities(network)
        shadowOf(connectivity).setNetworkCapabilities(network, null)
        compose.onNodeWithText("Try again").performClick()
        // Offline, the retry gives the no connection view instead of the empty list.
        compose.waitForText("No connection")

        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        compose.onNodeWithText("Try again").performClick()
        // With the network back, the retry loads the list again and still finds none.
        compose.waitForText("No workgroups")
    }

    @Test
    fun userWithNoWorkgroupGivingAccessSeesTheAccessDeniedView() {
        compose.signIn("edsger@calbeno.example", "shortest-path")
        // This user signs in but gets the access denied view, which offers a retry.
        compose.waitForText("Access denied")
        compose.onNodeWithText("Try again").assertExists()
    }
}
