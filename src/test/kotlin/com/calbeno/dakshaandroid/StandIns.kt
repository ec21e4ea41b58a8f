package com.calbeno.dakshaandroid

import androidkeystore.AndroidKeyStoreStandIn
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.calbeno.dakshaandroid.utils.prependPackageName
import companyserver.CompanyServer
import legacymodule.LegacyModuleStandIn
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin

/**
 * What the device and the host give the app in a run: the key store, the company server and the
 * legacy module. Ordered before the compose rule, so they are there when the activity starts.
 */
class StandIns : ExternalResource() {
    val legacyModule = LegacyModuleStandIn()

    override fun before() {
        AndroidKeyStoreStandIn.install()
        server.tokenLifetimeMinutes = 60
        registerLegacyViewProvider(legacyModule)
    }

    override fun after() {
        stopKoin()
    }

    companion object {
        val server: CompanyServer by lazy { CompanyServer(port = 0).start() }
    }
}

fun tag(name: String) = prependPackageName(name)

/** Walks the sign-in steps: URL, user name, password, then "Log in". */
fun AndroidComposeTestRule<*, *>.signIn(username: String, password: String) {
    onNodeWithTag(tag("url_input")).performTextInput(StandIns.server.baseUrl)
    onNodeWithText("Next").performClick()
    waitForTag("username_input", 5_000)
    onNodeWithTag(tag("username_input")).performTextInput(username)
    onNodeWithText("Next").performClick()
    waitForTag("password_input", 5_000)
    onNodeWithTag(tag("password_input")).performTextInput(password)
    onNodeWithText("Log in").performClick()
}

fun hasTag(name: String) = hasTestTag(tag(name))

/** Waits for a text to show, as replies from the server come in off the main thread. */
fun AndroidComposeTestRule<*, *>.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

/** Waits for a view with that test tag to show. */
fun AndroidComposeTestRule<*, *>.waitForTag(name: String, timeoutMillis: Long = 10_000) =
    waitUntil(timeoutMillis) { onAllNodes(hasTag(name)).fetchSemanticsNodes().isNotEmpty() }
