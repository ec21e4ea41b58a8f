package com.calbeno.dakshaandroid

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentContainerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import android.widget.TextView
import java.util.Base64
import com.calbeno.lanbetix_shared.auth.domain.AuthManagerImp
import com.calbeno.lanbetix_shared.auth.domain.SonomaAuthResponseDTO
import com.calbeno.lanbetix_shared.auth.domain.toSonomaAuthResponse
import com.calbeno.lanbetix_shared.maintabs.domain.LegacyPrimaryModule
import com.calbeno.lanbetix_shared.services.SecureStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

@RunWith(AndroidJUnit4::class)
class MainTabsTest {
    /**
     * StandIns is the outer rule, so its setup is in place before MainActivity launches.
     */
    @get:Rule(order = 0)
    val standIns = StandIns()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Resolved through Koin on each read.
     */
    private val storage get() = GlobalContext.get().get<SecureStorage>()

    private fun selectCustomerCare() {
        compose.signIn("ada@calbeno.example", "analytical-engine")
        compose.waitForText("Customer Care")
        compose.onNodeWithText("Customer Care").performClick()
        // Waits up to 10 seconds for the Dashboard tab to appear, which shows the workgroup
        // selection reached the main tabs.
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Dashboard")).fetchSemanticsNodes().isNotEmpty() }
    }

    /** The text of the legacy fragment on screen; fragments commit on the main thread. */
    private fun legacyText(): String? {
        // Lets pending main-thread work, fragment commits included, run before the view is read.
        compose.waitForIdle()
        val container = compose.activity.findViewById<FragmentContainerView>(R.id.common_fragment_container)
        // Null when no fragment view is attached yet or when its first child isn't a TextView.
        return (container?.getChildAt(0) as? TextView)?.text?.toString()
    }

    @Test
    fun selectingAWorkgroupShowsItsTabsAndSignsInToThePredictiveExperience() {
        selectCustomerCare()
        // The sign-in resumes on the main thread, which only runs while the test idles it.
        compose.waitUntil(10_000) {
            compose.waitForIdle()
            // The value stays empty until the predictive sign-in stores the header.
            storage.getOrDefault(AuthManagerImp.PredictiveOAuthHeaderKey, "").isNotEmpty()
        }
        // The prefix matches the header PeOAuthTokenServiceImp builds, where oauth_token is the
        // first parameter.
        assertTrue(storage.get(AuthManagerImp.PredictiveOAuthHeaderKey).startsWith("OAuth oauth_token=\""))
        assertTrue(storage.get(AuthManagerImp.PredictiveExpiryDate).isNotEmpty())

        // Cases is first and active, and the legacy module shows its fragment.
        compose.waitUntil(5_000) { legacyText() == "Cases (legacy module)" }
        // Exactly one module has been selected so far, the Cases ordinal.
        assertEquals(listOf(LegacyPrimaryModule.Cases.ordinal), standIns.legacyModule.selectedModules)
        assertTrue("Cases (legacy module)" in standIns.legacyModule.resumedFragments)

        // [0] picks the first matching node, because more than one node can carry this
        // description.
        compose.onAllNodes(hasContentDescription("Comments"))[0].performClick()
        compose.waitUntil(5_000) { legacyText() == "Comment stream (legacy module)" }
        assertEquals(LegacyPrimaryModule.CommentStream.ordinal, standIns.legacyModule.selectedModules.last())
        // The Cases tab's lifecycle callbacks went with it, so the legacy module sees this once.
        assertEquals(1, standIns.legacyModule.resumedFragments.count { it == "Comment stream (legacy module)" })

        compose.onAllNodes(hasContentDescription("Dashboard"))[0].performClick()
        // Dashboard isn't a legacy tab, so the check is for its own text rather than legacyText.
        compose.waitForText("Sonoma Dashboard")
    }

    @Test
    fun groupTokenClaimsAreReadFromItsUrlSafePayload() {
        val claims = """{"migrated":true,"unified_reporting_url":"https://reporting.example/~reports/",""" +
            """"unified_reporting_gateway":"https://gateway.example/","exp":2000000000}"""
        // URL-safe Base64 without padding can contain "-" and "_" and has no trailing "=", so the
        // claims reader must accept that alphabet.
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toByteArray())
        // The token has three dot-separated parts, and the claims come only from the middle
        // payload.
        val response = SonomaAuthResponseDTO(access_token = "e30.$payload.signature", id_token = "id").toSonomaAuthResponse()
        assertEquals("https://reporting.example/~reports/", response.unifiedReportingUrl)
        // exp is read as a number, 2000000000 here.
        assertEquals(2000000000, response.exp)
    }

    @Test
    fun theLegacyModulesInteractorOpensTheSideMenuAndHidesTheTabBar() {
        selectCustomerCare()
        val interactor = standIns.legacyModule.mainTabsInteractor!!
        // The user's display name isn't visible before the drawer opens.
        compose.onNodeWithText("Ada Lovelace").assertIsNotDisplayed()
        // Interactor calls run on the UI thread, because they change views.
        compose.runOnUiThread { interactor.toggleSideDrawer() }
        compose.waitUntil(5_000) { compose.onNodeWithText("Ada Lovelace").isDisplayed() }
        // The initials come from the first letters of the two name words.
        compose.onNodeWithText("AL").assertExists()
        compose.onNodeWithText("Version 1.0 (1)").assertExists()
        compose.onNodeWithText("All Rights Reserved").assertExists()

        compose.runOnUiThread { interactor.changeTabBarVisibility(false) }
        // Hiding the tab bar removes the Dashboard nodes from the semantics tree.
        compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription("Dashboard")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun sideMenuGoesHomeAndSignsOutAfterConfirming() {
        selectCustomerCare()
        compose.runOnUiThread { standIns.legacyModule.mainTabsInteractor!!.toggleSideDrawer() }
        compose.waitUntil(5_000) { compose.onNodeWithText("Home").isDisplayed() }
        compose.onNodeWithText("Customer Care").assertIsDisplayed()
        // Choosing Home closes the drawer and brings the Cases fragment back.
        compose.onNodeWithText("Home").performClick()
        compose.waitUntil(5_000) { !compose.onNodeWithText("Home").isDisplayed() }
        compose.waitUntil(5_000) { legacyText() == "Cases (legacy module)" }

        compose.runOnUiThread { standIns.legacyModule.mainTabsInteractor!!.toggleSideDrawer() }
        compose.waitUntil(5_000) { compose.onNodeWithText("Sign Out").isDisplayed() }
        compose.onNodeWithText("Sign Out").performClick()
        compose.waitForText("Cancel")
        // Cancelling closes only the dialog, so the session and the menu stay.
        compose.onNodeWithText("Cancel").performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Cancel")).fetchSemanticsNodes().isEmpty() }

        compose.onNodeWithText("Sign Out").performClick()
        compose.waitForText("Are you sure you want to sign out?")
        // Two nodes read "Sign Out": the menu item and the dialog's confirm button. The matcher
        // picks the clickable one inside the dialog.
        compose.onNode(hasText("Sign Out") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        // After sign-out the app returns to the screen tagged url_input.
        compose.waitForTag("url_input")
        // Both the access token and the current user are cleared from SecureStorage.
        assertEquals("", storage.getOrDefault(AuthManagerImp.SurveyManagementAccessTokenKey, ""))
        assertEquals("", storage.getOrDefault("currentUser", ""))
    }
}
