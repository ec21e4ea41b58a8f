@file:JvmName("PredictiveAuthResponseKt")

package com.calbeno.lanbetix_shared.auth.domain

/**
 * Drops key and authToken; only token, secret and expires carry over, unchanged.
 */
fun PredictiveAuthResponseDTO.toPredictiveAuthResponse(): PredictiveAuthResponse {
    return PredictiveAuthResponse(
        token = this.token,
        secret = this.secret,
        expires = this.expires
    )
}
