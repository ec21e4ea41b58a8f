package com.calbeno.lanbetix_shared.auth.domain

import io.ktor.util.decodeBase64String
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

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

fun SonomaAuthResponseDTO.toSonomaAuthResponse(): SonomaAuthResponse{
    val element = decode(access_token)
    // String claims print with quotes, which are stripped. An absent claim prints null, so
    // migrated becomes false and exp throws.
    return SonomaAuthResponse(
        migrated = element.jsonObject["migrated"].toString().removeSurrounding("\"", "\"").toBoolean(),
        unifiedReportingUrl = element.jsonObject["unified_reporting_url"].toString().removeSurrounding("\"", "\""),
        unifiedReportingGateway = element.jsonObject["unified_reporting_gateway"].toString().removeSurrounding("\"", "\""),
        exp = element.jsonObject["exp"].toString().toInt(),
        sonomaAccessToken = access_token,
        sonomaIdToken = id_token,
    )
}

// Decodes the payload part of a JWT into JSON
fun decode(encodedJwt: String): JsonElement {
    // Index 1 is the payload. A token without a dot throws. The payload is base64url, so its
    // '-' and '_' are mapped to the standard alphabet's '+' and '/' before decoding.
    val body = encodedJwt.split(".")[1]
    val payloadJson = body.replace('-', '+').replace('_', '/').decodeBase64String()
    return Json.parseToJsonElement(payloadJson)
}
