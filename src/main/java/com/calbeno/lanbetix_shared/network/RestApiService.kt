/*
 * Declares suspending HTTP POST and GET calls that return the raw HttpResponse. Each variant
 * attaches credentials differently: an authorization flag, a token in a custom header, or a bearer
 * token.
 */
package com.calbeno.lanbetix_shared.network

import io.ktor.client.statement.HttpResponse

interface RestApiService {

    suspend fun post(
        url: String,
        body: Any,
        isAuthorized: Boolean = false,
        cookies: Map<String, String>? = null
    ): HttpResponse

    // Sends the Sonoma access token in the x-sm-oauth-token header
    suspend fun postWithSonomaAccessToken(
        url: String,
        body: Any,
        sonomaAccessToken: String
    ): HttpResponse

    suspend fun get(
        url: String, isAuthorized: Boolean = false
    ): HttpResponse

    /**
     * A String token selects this overload over the Boolean flag variant.
     */
    suspend fun get(
        url: String,
        bearerToken: String
    ): HttpResponse
}
