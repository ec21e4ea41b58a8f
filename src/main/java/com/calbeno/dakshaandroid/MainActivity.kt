/*
 * Hosts the Compose UI by switching the window to edge-to-edge layout, then drawing RootView on a
 * themed full-screen surface.
 */
package com.calbeno.dakshaandroid

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import com.calbeno.dakshaandroid.root.RootView
import com.calbeno.dakshaandroid.ui.theme.LanbetixAndroidTheme

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so the first composed frame is already laid out edge-to-edge.
        setupWindowToFitScreenContentWithKeyboardOpen()
        setContent {
            // The theme follows the system dark-mode setting, with dynamicColor passed as false.
            LanbetixAndroidTheme(
                isSystemInDarkTheme(),
                dynamicColor = false
            ) {
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    RootView()
                }
            }
        }
    }

    /**
     * Passing false lets content draw behind the system bars, so the composed UI must handle
     * insets such as the keyboard itself.
     */
    private fun setupWindowToFitScreenContentWithKeyboardOpen() = WindowCompat.setDecorFitsSystemWindows(window, false)
}
