package com.calbeno.lanbetix_shared.auth.domain

import kotlinx.serialization.Serializable

/**
 * A plain class, not a data class, so instances compare by identity and have no copy().
 */
@Serializable
class PredictiveAuthResponse(
    val token: String,
    val secret: String,
    val expires: String
)
