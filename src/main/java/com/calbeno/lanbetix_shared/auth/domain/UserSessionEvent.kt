/*
 * Names the stages of a session, from authentication and authorization through to logout.
 */
package com.calbeno.lanbetix_shared.auth.domain

enum class UserSessionEvent {
    Authenticated,
    WorkgroupSelected,
    Authorizing,
    Authorized,
    RefreshTokenExpired,

    LoggingOut
}
