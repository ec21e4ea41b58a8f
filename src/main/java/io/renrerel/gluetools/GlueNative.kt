/*
 * Holds process-wide hooks: the factory function glueViewModel uses to build view models, and the
 * callback each GlueViewModel invokes once it is cleared.
 */
package io.renrerel.gluetools

import androidx.lifecycle.SavedStateHandle

object GlueNative
{
    var glueViewModelFactoryFunction: (
        (javaClass: Class<*>, savedStateHandle: SavedStateHandle) -> Any
        )? = null

    var glueViewModelOnClearedCallback: (glueViewModel: GlueViewModel) -> Unit = { }

    fun registerGlueViewModelFactoryFunction(
        onCreate: (
            javaClass: Class<*>,
            savedStateHandle: SavedStateHandle
        ) -> Any
    )
    {
        glueViewModelFactoryFunction = onCreate
    }

} //GlueNative
