package com.calbeno.dakshaandroid

import android.graphics.Bitmap
import android.graphics.Canvas
import androidkeystore.AndroidKeyStoreStandIn
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.ext.junit.runners.AndroidJUnit4
import companyserver.CompanyServer
import java.io.File
import legacymodule.LegacyModuleStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * Not a test: the README's start command. Robolectric starts MainApplication, then MainActivity;
 * this prints the texts on screen and saves a screenshot to target/screen.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /** The device's key store, the host's legacy module and the company server, as in a real run. */
    @get:Rule(order = 0)
    val standIns = object : ExternalResource() {
        private lateinit var server: CompanyServer

        override fun before() {
            AndroidKeyStoreStandIn.install()
            registerLegacyViewProvider(LegacyModuleStandIn())
            // Without arguments the server takes its port from the standin.port property, 8443 by
            // default, where the tests' StandIns asks for port 0, a free port.
            server = CompanyServer().start()
            println("Company server stand-in at ${server.baseUrl} (users: stubs/companyserver/company-server.json)")
        }

        // Stops the server at the end so its port is free for the next run.
        override fun after() = server.stop()
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        compose.waitForIdle()
        println("On screen:")
        // The unmerged tree lists each text node on its own instead of merging it into its
        // parents.
        texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  $it") }
        val screen = File("target/screen.png")
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        compose.runOnUiThread { view.draw(Canvas(bitmap)) }
        // PNG is lossless, so the quality value 100 is ignored.
        screen.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${screen.absolutePath}")
    }

    /**
     * Gathers a node's own texts, then its editable text, then its children's texts, depth first.
     */
    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)) +
            node.children.flatMap { texts(it) }
}
