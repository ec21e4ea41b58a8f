/*
 * Shared colour constants for the app theme.
 */
package com.calbeno.dakshaandroid.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The integer constructor takes 0 to 255 red, green and blue channels with full alpha.
 */
val blue = Color(0, 103, 251)
val blueLighter = Color(179, 212, 255)
val blueDarker  = Color(0, 62, 160)

val black = Color(38, 42, 50)
val blackLighter = Color(71, 76, 87)
val error = Color(236, 59, 36)

val light = Color(255, 255, 255)

val midGrey200 = Color(233, 235, 237)
val midGrey300 = Color(213, 215, 217)
val midGrey600 = Color(127, 136, 145)


/**
 * Long literals are ARGB, and the leading 0xFF byte makes each fully opaque.
 */
val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)
