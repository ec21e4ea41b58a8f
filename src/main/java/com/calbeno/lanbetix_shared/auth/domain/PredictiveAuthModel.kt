/*
 * Serializable holder pairing an access token with an ID token.
 */
package com.calbeno.lanbetix_shared.auth.domain

import kotlinx.serialization.Serializable

@Serializable
data class PredictiveAuthModel(
    val access_token: String,
    val id_token : String
)
