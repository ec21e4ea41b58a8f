/*
 * A base view model that reports its own clearing to GlueNative's callback.
 */
package io.renrerel.gluetools

import androidx.lifecycle.ViewModel

open class GlueViewModel : ViewModel()
{
	override fun onCleared()
	{
		super.onCleared()
		GlueNative.glueViewModelOnClearedCallback.invoke(this)
	}

} //GlueViewModel
