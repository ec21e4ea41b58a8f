package com.calbeno.lanbetix_shared.auth.domain

import kotlinx.serialization.Serializable

// access_token is a JWT whose payload carries "migrated", "unified_reporting_url",
// "unified_reporting_gateway" and "exp"
@Serializable
data class SonomaAuthResponseDTO(
    val access_token: String,
    val id_token: String
)
