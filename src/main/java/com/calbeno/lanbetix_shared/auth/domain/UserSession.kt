/*
 * Declares the session contract: server address and host, the current user and workgroup,
 * telemetry flags, and a loggedIn flow that announces login changes. start takes a token, setUser
 * stores the user's identity, and setWorkgroup and reset are suspending because they publish the
 * new loggedIn value.
 */
package com.calbeno.lanbetix_shared.auth.domain

import kotlinx.coroutines.flow.SharedFlow

interface UserSession {

    var baseUrl: String
    val hostName: String
    val loggedIn: SharedFlow<Boolean>

    val userId: Long
    val username: String
    val userEmail: String
    val emailDomain: String
    val userInitials: String

    val workgroupId: Long
    val workgroupName: String

    val databaseName: String

    val allowsAnalytics: Boolean
    val allowsCrashlytics: Boolean

    var refreshTokenExpired: Boolean

    val needsSelectWorkgroup: Boolean

    fun start(token: String)
    suspend fun reset()
    fun setUser(id: Long, username: String, email: String)
    suspend fun setWorkgroup(workgroupId: Long, workgroupName: String)
}
