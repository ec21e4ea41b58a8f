/*
 * Checks what MainActivity shows at start: the URL step when nothing is stored, and the main tabs
 * when an earlier run stored a session and a workgroup. The empty compose rule leaves the launch
 * to ActivityScenario. That lets the second test sign in and pick a workgroup through
 * Koin-provided shared objects before any activity exists.
 */
package com.calbeno.dakshaandroid

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calbeno.lanbetix_shared.auth.domain.AuthManager
import com.calbeno.lanbetix_shared.auth.domain.UserSession
import com.calbeno.lanbetix_shared.workgroup.domain.WorkgroupListManager
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule(order = 0)
    val standIns = StandIns()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun startShowsTheSignInScreen() {
        // use closes the scenario, ending the activity, when the block finishes.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithTag(tag("url_input")).assertExists()
            compose.onNodeWithText("Next").assertIsNotEnabled()
        }
    }

    @Test
    fun startWithAStoredSessionAndWorkgroupShowsTheMainTabs() {
        // Signs in and loads the workgroups through the shared library directly, blocking until
        // each call has finished.
        runBlocking {
            val session = GlobalContext.get().get<UserSession>()
            session.baseUrl = StandIns.server.baseUrl
            GlobalContext.get().get<AuthManager>().loginToSurveyManagement("ada@calbeno.example", "analytical-engine")
            GlobalContext.get().get<WorkgroupListManager>().getWorkgroupList(null, true)
            session.setWorkgroup(12, "Support Team")
        }
        // The next start of the app reads the stored session.
        stopKoin()
        // Runs MainApplication.onCreate again after Koin was stopped, as a fresh process start
        // would.
        ApplicationProvider.getApplicationContext<MainApplication>().onCreate()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Dashboard")).fetchSemanticsNodes().isNotEmpty() }
            // The tabs depend on the chosen workgroup: Comments must be missing and Cases present.
            compose.onAllNodes(hasContentDescription("Comments")).assertCountEquals(0)
            compose.onAllNodes(hasContentDescription("Cases"))[0].assertExists()
        }
    }
}
