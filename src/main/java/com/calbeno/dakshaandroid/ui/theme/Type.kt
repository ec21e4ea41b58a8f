/*
 * Holds the app's shared Typography, the Material 3 defaults unchanged.
 */
package com.calbeno.dakshaandroid.ui.theme

import androidx.compose.material3.Typography

val typography = Typography()
