/*
 * Declares what a host supplies so the app can get Fragment-based screens and pass along module
 * selection.
 */
package com.calbeno.dakshaandroid

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.calbeno.dakshaandroid.tabs.MainTabsInteractor

interface LegacyViewProvider {
    fun constructCasesContainer(): Fragment
    fun constructCommentStreamContainer(): Fragment
    fun fragmentLifecycleCallbacks(context: Context): FragmentManager.FragmentLifecycleCallbacks
    fun onModuleSelected(module: Int)
    /**
     * Nullable and mutable, so it may be unset until a host assigns it.
     */
    var mainTabsInteractor: MainTabsInteractor?
}
