/*
 * Text field colour set with transparent containers and blue focus accents.
 */
package com.calbeno.dakshaandroid.ui.theme

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Must be called from composition, because TextFieldDefaults.colors is composable.
 */
@Composable
fun inputFieldColors() = TextFieldDefaults.colors(
    focusedIndicatorColor = blue,
    focusedContainerColor = Color.Transparent,
    unfocusedContainerColor = Color.Transparent,
    selectionColors = TextSelectionColors(
        handleColor = Color.Transparent,
        backgroundColor = blue.copy(alpha = 0.1f)
    ),
    disabledContainerColor = Color.Transparent
)
