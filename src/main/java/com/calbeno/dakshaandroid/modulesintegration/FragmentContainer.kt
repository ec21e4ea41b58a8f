/*
 * Embeds View-based Android UI in Compose: a fragment hosted by the activity's
 * supportFragmentManager, and a Material app bar whose Toolbar becomes the activity's support
 * action bar. FragmentWithToolbar stacks the two vertically. The fragment host needs its context
 * to be a FragmentActivity, while the toolbar binds only when the context is an AppCompatActivity.
 * Fragment lifecycle callbacks from legacyViewProvider are registered when the view is created and
 * stored in the view's tag, where onRelease finds them to unregister.
 */
package com.calbeno.dakshaandroid.modulesintegration

import android.graphics.Color
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.theme.overlay.MaterialThemeOverlay
import com.calbeno.dakshaandroid.R
import com.calbeno.dakshaandroid.legacyViewProvider

/**
 * The factory runs each time the view enters composition. The context must be a FragmentActivity
 * or the cast throws ClassCastException, and legacyViewProvider must be non-null or the !! throws
 * NullPointerException.
 */
@Composable
@Suppress("KotlinConstantConditions", "UNUSED_VARIABLE")
fun FragmentContainer(
    fragment: Fragment,
    modifier: Modifier = Modifier
) {
    AndroidView(
        factory = { context ->
            val container = CoordinatorLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            val fragmentContainerView = FragmentContainerView(context).apply {
                // The replace transaction below finds its container through this id, so the view
                // must carry the id before the transaction is committed.
                id = R.id.common_fragment_container
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            val fragmentActivity = context as FragmentActivity
            val fragmentManager = fragmentActivity.supportFragmentManager
            val viewProvider = legacyViewProvider!!
            val callbacks = viewProvider.fragmentLifecycleCallbacks(context)
            if (callbacks != null) {
                // Passing false for the recursive flag limits the callbacks to fragments this
                // manager holds directly; child fragments nested inside them are not reported.
                fragmentManager.registerFragmentLifecycleCallbacks(callbacks, false)
                // Kept on the view, so onRelease can unregister them.
                fragmentContainerView.tag = callbacks
            }
            fragmentManager.beginTransaction()
                .replace(fragmentContainerView.id, fragment)
                .commit()
            fragmentContainerView
        },
        modifier = modifier.fillMaxSize(),
        // Leaving composition unregisters the callbacks, so re-entering does not add a second set.
        onRelease = { view ->
            (view.tag as? FragmentManager.FragmentLifecycleCallbacks)?.let {
                (view.context as FragmentActivity).supportFragmentManager.unregisterFragmentLifecycleCallbacks(it)
            }
        },
    )
}

@Suppress("UNUSED_VARIABLE", "KotlinConstantConditions")
@Composable
fun ComposeToolbar() {
    // Both views use a context wrapped in the dark action bar overlay, so the bar and its toolbar
    // are styled light-on-dark regardless of the activity theme.
    AndroidView(
        factory = { context ->
            val appBarLayout = AppBarLayout(
                MaterialThemeOverlay.wrap(
                    context,
                    null,
                    0,
                    android.R.style.ThemeOverlay_Material_Dark_ActionBar
                )
            ).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            val toolbar = Toolbar(
                MaterialThemeOverlay.wrap(
                    context,
                    null,
                    0,
                    android.R.style.ThemeOverlay_Material_Dark_ActionBar
                )
            ).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // This only affects popups the toolbar opens, such as its overflow menu, and gives
                // them the dark overlay.
                popupTheme = android.R.style.ThemeOverlay_Material_Dark
                setTitle("")
                setTitleTextColor(Color.WHITE)
            }

            val fragmentActivity = context as? AppCompatActivity
            if (fragmentActivity != null) {
                // With the toolbar set as the support action bar, the activity's title and options
                // menu go to this toolbar. In any other context the bar is still drawn but is not
                // connected to the activity.
                fragmentActivity.setSupportActionBar(toolbar)
            }
            // add toolbar
            appBarLayout.addView(toolbar)
            appBarLayout
        },
        modifier = Modifier
            .fillMaxWidth()
    )
}

@Composable
fun FragmentWithToolbar(
    fragment: Fragment,
    modifier: Modifier = Modifier
) {
    // Column measures its children in order, so the toolbar takes its wrap-content height first
    // and the fragment container's fillMaxSize gets only the height left below it.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ComposeToolbar()
        FragmentContainer(fragment)
    }
}
