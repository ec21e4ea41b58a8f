/*
 * Serializable response type, built by mapping from the DTO below.
 */
package com.calbeno.lanbetix_shared.auth.domain

import kotlinx.serialization.Serializable

@Serializable
class PredictiveAuthResponse(
    val token: String,
    val secret: String,
    val expires: String
)

/**
 * Copies token, secret and expires; the DTO's key and authToken are dropped.
 */
fun PredictiveAuthResponseDTO.toPredictiveAuthResponse(): PredictiveAuthResponse {
    return PredictiveAuthResponse(
        token = this.token,
        secret = this.secret,
        expires = this.expires
    )
}
