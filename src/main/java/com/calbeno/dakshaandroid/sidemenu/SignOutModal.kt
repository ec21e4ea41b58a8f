/*
 * Shows a Material 3 confirmation dialog for signing out and turns its buttons into calls on
 * SideMenuNativeViewModel. Every button and the dismiss path dispatch CloseSignOutModal. Only the
 * confirm button also calls logout, after the close.
 */
package com.calbeno.dakshaandroid.sidemenu

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.calbeno.dakshaandroid.ui.theme.blue

/**
 * Asks before signing out: confirm closes the modal and logs out, cancel only closes it.
 */
@Composable
fun SignOutModal(model: SideMenuNativeViewModel) {
    // Tapping outside or pressing back runs onDismissRequest, which does the same as Cancel: the
    // modal closes and no logout happens.
    AlertDialog(
        onDismissRequest = { model.dispatch(SideMenuAction.CloseSignOutModal) },
        title = { Text("Sign Out") },
        text = { Text("Are you sure you want to sign out?") },
        confirmButton = {
            TextButton(onClick = {
                model.dispatch(SideMenuAction.CloseSignOutModal)
                model.logout()
            }) { Text("Sign Out", color = blue) }
        },
        dismissButton = {
            TextButton(onClick = { model.dispatch(SideMenuAction.CloseSignOutModal) }) {
                Text("Cancel", color = blue)
            }
        }
    )
}
