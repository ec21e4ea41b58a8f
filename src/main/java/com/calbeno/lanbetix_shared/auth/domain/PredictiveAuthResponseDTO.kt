/*
 * Serializable DTO whose five string fields are all required and non-null when decoded.
 */
package com.calbeno.lanbetix_shared.auth.domain

import kotlinx.serialization.Serializable

@Serializable
data class PredictiveAuthResponseDTO(
    val key: String,
    val token: String,
    val secret: String,
    val expires: String,
    val authToken: String
)
