/*
 * Interaction source that records nothing, so indications attached to it never see press, focus or
 * hover.
 */
package com.calbeno.dakshaandroid.ui.helpers

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/***
 * To remove ripple effect
 */
class NoRippleInteractionSource : MutableInteractionSource {

    /**
     * An empty flow never emits, so no ripple is ever triggered.
     */
    override val interactions: Flow<Interaction> = emptyFlow()

    override suspend fun emit(interaction: Interaction) {}

    /**
     * Reports success while discarding the interaction.
     */
    override fun tryEmit(interaction: Interaction) = true
}
