/*
 * Adapts the registered factory function to the saved-state factory API, so each created view
 * model gets a SavedStateHandle seeded from the owner and default arguments.
 */
package io.renrerel.gluetools

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

/**
 * A ViewModel factory that delegates creation to a registered factory function.
 */
class GlueViewModelFactoryInternal(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?,
    private val factoryFunction: (Class<*>, SavedStateHandle) -> Any
) : AbstractSavedStateViewModelFactory(owner, defaultArgs)
{
    /**
     * The key is ignored, and only the class and handle reach the function.
     */
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T = factoryFunction(modelClass, handle) as T
}
