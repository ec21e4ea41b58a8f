/*
 * Contract for publishing any object and observing published objects as a flow.
 */
package com.calbeno.lanbetix_shared.services

import kotlinx.coroutines.flow.Flow

interface MessageHub {
    fun publish(message: Any)
    val messageFlow: Flow<Any>
}
