/*
 * Gives each side-menu element its own extension on SemanticsPropertyReceiver, for a view to call
 * inside its semantics block. Each one only sets testTag, to its fixed name passed through
 * prependPackageName. For example, "side_menu_home" becomes
 * "com.calbeno.dakshaandroid:id/side_menu_home".
 */
package com.calbeno.dakshaandroid.sidemenu

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.calbeno.dakshaandroid.utils.prependPackageName

// Test tags of the side menu's views, in the resource-id form the other screens use.
fun SemanticsPropertyReceiver.userInitialsSemantics() { testTag = prependPackageName("side_menu_user_initials") }
/**
 * Each extension sets only the tag and adds no role or content description. Two nodes given the
 * same extension share one tag, so a lookup by that tag matches both.
 */
fun SemanticsPropertyReceiver.usernameSemantics() { testTag = prependPackageName("side_menu_username") }
fun SemanticsPropertyReceiver.workgroupSemantics() { testTag = prependPackageName("side_menu_workgroup") }
fun SemanticsPropertyReceiver.homeItemSemantics() { testTag = prependPackageName("side_menu_home") }
fun SemanticsPropertyReceiver.helpItemSemantics() { testTag = prependPackageName("side_menu_help") }
fun SemanticsPropertyReceiver.signOutItemSemantics() { testTag = prependPackageName("side_menu_sign_out") }
fun SemanticsPropertyReceiver.appBuildVersionSemantics() { testTag = prependPackageName("side_menu_app_build_version") }
fun SemanticsPropertyReceiver.copyrightSemantics() { testTag = prependPackageName("side_menu_copyright") }
fun SemanticsPropertyReceiver.allRightsReservedSemantics() { testTag = prependPackageName("side_menu_all_rights_reserved") }
