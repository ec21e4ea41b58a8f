/*
 * Holds an access token, a refresh token and their expiration instant, serialized by
 * kotlinx.serialization with the instant written as an ISO-8601 string.
 */
package com.calbeno.lanbetix_shared.auth.domain

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable

@Serializable
data class SurveyManagementAuthResponse(
    var accessToken: String,
    var refreshToken: String,
    @Serializable(with = InstantIso8601Serializer::class)
    var expirationDate: Instant
)
