/*
 * Picks the Material 3 colour scheme from the dark-mode flag, the dynamic-colour flag and the API
 * level, then wraps the content in MaterialTheme with that scheme and the shared typography.
 */
package com.calbeno.dakshaandroid.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * These fixed schemes apply when dynamic colour is off or the device is below API 31
 * (VERSION_CODES.S).
 */
private val DarkColorScheme = darkColorScheme(primary = Purple80, secondary = PurpleGrey80, tertiary = Pink80)

private val LightColorScheme = lightColorScheme(primary = Purple40, secondary = PurpleGrey40, tertiary = Pink40)

/**
 * Dynamic colours come from the wallpaper on Android 12 and later; elsewhere the fixed schemes
 * apply.
 */
@Composable
fun LanbetixAndroidTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    // The first matching branch wins. With dynamicColor true on API 33 in dark mode, the result is
    // dynamicDarkColorScheme. With dynamicColor false in dark mode, it is DarkColorScheme.
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // LocalContext is read only in this branch, because the dynamic schemes need a Context
            // to read the system colours.
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    MaterialTheme(colorScheme = colorScheme, typography = typography, content = content)
}
