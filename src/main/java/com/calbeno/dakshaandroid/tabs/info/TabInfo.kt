/*
 * Contract each main tab implements: two drawable IDs for its states, a description, and its
 * composable body.
 */
package com.calbeno.dakshaandroid.tabs.info

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable

interface TabInfo {

    /**
     * The annotation sits on the getter, so lint checks that implementations return drawable IDs.
     */
    @get:DrawableRes
    val iconSelected: Int
    @get:DrawableRes
    val iconUnselected: Int
    val contentDescription: String

    @Composable
    fun Content()
}
