package com.calbeno.lanbetix_shared.auth.domain

import kotlinx.serialization.Serializable

/**
 * DTO for JSON error payloads
 * Format: { "message": "error text" }
 */
@Serializable
data class AuthErrorDTO(
    val message: String
)
