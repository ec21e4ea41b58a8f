/*
 * Ripple theme drawing one fixed colour at full opacity; the suppression lets the error-level
 * deprecated RippleTheme API compile.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.calbeno.dakshaandroid.ui.theme

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Single Color for list item ripple
 */
class ListItemRippleTheme(private val backColor: Color):RippleTheme{
    @Composable
    override fun defaultColor(): Color = backColor

    /**
     * Dragged, focused, hovered and pressed alphas are all 1, so the ripple is opaque in each
     * state.
     */
    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleAlpha(1f,1f,1f,1f)

}
