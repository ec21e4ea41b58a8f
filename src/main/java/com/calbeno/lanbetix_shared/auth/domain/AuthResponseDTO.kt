package com.calbeno.lanbetix_shared.auth.domain

import kotlinx.serialization.Serializable

/**
 * Token reply of the server; the lifetime is in minutes from the moment of the reply.
 */
@Serializable
data class AuthResponseDTO(
    val accessToken: String,
    val refreshToken: String,
    val expireTimeInMinutes: Long
)
