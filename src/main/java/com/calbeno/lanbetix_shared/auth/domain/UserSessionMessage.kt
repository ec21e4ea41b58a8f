/*
 * Pairs a session event with an optional payload and an optional exception, both null by default.
 */
package com.calbeno.lanbetix_shared.auth.domain

class UserSessionMessage(val event: UserSessionEvent, val extras: Any? = null, val exception: Exception? = null)
