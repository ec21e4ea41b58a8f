/*
 * Holds the current login credentials and broadcasts MFA verification as a stream of events.
 */
package com.calbeno.lanbetix_shared.auth.domain

import kotlinx.coroutines.flow.SharedFlow

interface LoginSession {
    val username: String
    val password: String
    fun setUser(username: String,password: String)
    fun setMfaVerified()
    val mfaVerified: SharedFlow<Unit>
}
