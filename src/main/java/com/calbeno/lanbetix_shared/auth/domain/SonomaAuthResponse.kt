package com.calbeno.lanbetix_shared.auth.domain

import kotlinx.serialization.Serializable

/**
 * Claims read from the access token payload, kept alongside both raw tokens.
 */
@Serializable
class SonomaAuthResponse(
    val migrated: Boolean,
    val unifiedReportingUrl: String,
    val unifiedReportingGateway: String,
    val exp: Int,
    val sonomaAccessToken: String,
    val sonomaIdToken: String,
)
