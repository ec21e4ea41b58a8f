package com.calbeno.lanbetix_shared.auth.domain

import kotlinx.serialization.Serializable

/**
 * JSON body of the token request; property names are the JSON keys. Which fields are set depends
 * on grant_type: "password" sends the credentials (and the code once one is asked for),
 * "refresh_token" sends the refresh token.
 */
@Serializable
data class AuthModel(
    val grant_type: String,
    val username: String? = null,
    val password: String? = null,
    val mfaCode: String? = null,
    val refresh_token: String? = null
)
