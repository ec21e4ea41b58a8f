/*
 * Supplies a composable that gets a view model from the current store owner, routing creation
 * through the function registered on GlueNative when one is set. If nothing was registered, the
 * factory passed on is null and viewModel uses its default creation instead.
 */
@file:JvmName("GlueNativeKt")

package io.renrerel.gluetools

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.savedstate.SavedStateRegistryOwner

@Composable
inline fun <reified VM : ViewModel> glueViewModel(
	viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
		"No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
	},
	savedStateRegistryOwner: SavedStateRegistryOwner = LocalSavedStateRegistryOwner.current,
): VM
{
	// Use the registered factory function, if any; navigation arguments become default args
	val glueFactory = GlueNative.glueViewModelFactoryFunction?.let()
	{
		// When the saved-state owner is a navigation back stack entry, its arguments become the
		// SavedStateHandle defaults; any other owner passes null.
		GlueViewModelFactoryInternal(
			savedStateRegistryOwner,
			(savedStateRegistryOwner as? NavBackStackEntry)?.arguments,
			it)
	}

	// Owners without a default factory get empty extras instead.
	val creationExtras =
		if(viewModelStoreOwner is HasDefaultViewModelProviderFactory)
		{ viewModelStoreOwner.defaultViewModelCreationExtras }
		else { CreationExtras.Empty }

	// The store owner caches the instance, so later calls with the same owner reuse it.
	return viewModel<VM>(
		viewModelStoreOwner = viewModelStoreOwner,
		factory = glueFactory,
		extras = creationExtras
	)
}
