package com.calbeno.dakshaandroid

import android.content.Intent
import android.net.ConnectivityManager
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calbeno.lanbetix_shared.auth.domain.UserSessionEvent
import com.calbeno.lanbetix_shared.auth.domain.UserSessionMessage
import com.calbeno.lanbetix_shared.services.MessageHub
import com.calbeno.lanbetix_shared.services.SharedPreferencesConfigurator
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SignInTest {
    @get:Rule(order = 0)
    val standIns = StandIns()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun signInStepsFollowTheUrlRules() {
        val url = compose.onNodeWithTag(tag("url_input"))
        // Next stays disabled while the URL field is empty.
        compose.onNodeWithText("Next").assertIsNotEnabled()
        // Any non-empty text enables Next, but this non-numeric port makes the URL invalid once
        // Next is pressed.
        url.performTextInput("localhost:port")
        compose.onNodeWithText("Next").assertIsEnabled().performClick()
        compose.waitForText("Enter a valid URL", substring = true)

        // A bare host gets https://, and the URL is kept for the next start.
        url.performTextReplacement(StandIns.server.baseUrl.removePrefix("https://"))
        compose.onNodeWithText("Next").performClick()
        // The user name step shows only after the URL is accepted, and its Next starts out
        // disabled.
        compose.waitForTag("username_input", 5_000)
        compose.onNodeWithText("Next").assertIsNotEnabled()
        assertEquals(StandIns.server.baseUrl, SharedPreferencesConfigurator(compose.activity).getSetting("BaseURL"))

        compose.onNodeWithText("Need help signing in?").performClick()
        // Robolectric records the started activity instead of opening it, so the help link's
        // intent can be read here.
        val help = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, help.action)
        assertEquals(compose.activity.getString(R.string.url_help_url), help.dataString)
    }

    @Test
    fun rightPasswordReachesTheWorkgroupList() {
        val messages = CopyOnWriteArrayList<Any>()
        val hub = GlobalContext.get().get<MessageHub>()
        // Collection starts before signing in. The Unconfined dispatcher runs the collector on
        // whatever thread emits, hence the thread-safe list.
        val collecting = CoroutineScope(Dispatchers.Unconfined).launch { hub.messageFlow.collect { messages.add(it) } }
        compose.signIn("ada@calbeno.example", "analytical-engine")
        compose.waitForText("Select Workgroup")
        collecting.cancel()
        // The hub hands the session's Authenticated message to its subscribers.
        assertEquals(listOf(UserSessionEvent.Authenticated), messages.map { (it as UserSessionMessage).event })
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        compose.signIn("ada@calbeno.example", "wrong")
        compose.waitForText("The user name or password is incorrect.")
        compose.onNodeWithTag(tag("login_error")).assertExists()
    }

    @Test
    fun noNetworkShowsItsMessage() {
        val connectivity = compose.activity.getSystemService(ConnectivityManager::class.java)
        // Clearing the active network's capabilities in the Robolectric shadow makes the device
        // look offline to the app.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, null)
        compose.signIn("ada@calbeno.example", "analytical-engine")
        compose.waitForText("The network is currently unavailable", substring = true)
    }

    @Test
    fun verificationCodeSignsInAfterAWrongCodeAndAResend() {
        compose.signIn("grace@calbeno.example", "compiler-1952")
        // For this user the password step leads to the verification code step instead of the
        // workgroups.
        compose.waitForTag("mfa_code_input")
        val code = compose.onNodeWithTag(tag("mfa_code_input"))
        code.performTextInput("000000")
        compose.onNodeWithText("Confirm").performClick()
        compose.waitForText("The verification code you entered is not correct. Please try again.")

        val sent = StandIns.server.codeFor("grace@calbeno.example")
        compose.onNodeWithTag(tag("mfa_resend_code")).performClick()
        compose.waitForText("A new verification code has been sent.")
        val resent = StandIns.server.codeFor("grace@calbeno.example")!!
        assert(resent != sent)

        code.performTextReplacement(resent)
        compose.onNodeWithText("Confirm").performClick()
        compose.waitForText("Select Workgroup")
    }
}
