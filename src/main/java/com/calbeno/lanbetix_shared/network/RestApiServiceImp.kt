/*
 * Implements RestApiService over a Ktor HttpClient, building one request per call inside the
 * client's builder block and returning the HttpResponse without reading it. Each method sets the
 * URL and a JSON content type, then adds its own body, cookies or credentials. When isAuthorized
 * is true, the header value comes from the injected AuthorizationHeaderProvider at request time
 * through the addAuthorizationHeader extension.
 */
package com.calbeno.lanbetix_shared.network

import com.calbeno.lanbetix_shared.di.AuthorizationHeaderProvider
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.CookieEncoding
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.renderSetCookieHeader

class RestApiServiceImp(
    private val client: HttpClient,
    private val authHeaderProvider: AuthorizationHeaderProvider,
) : RestApiService {

    /**
     * POST with a JSON body
     */
    override suspend fun post(
        url: String,
        body: Any,
        isAuthorized: Boolean,
        cookies: Map<String, String>?,
    ): HttpResponse {
        return client.post {
            url(url)

            // Each cookie is rendered as name=value and all go in one Cookie header
            cookies?.takeIf { it.isNotEmpty() }?.let {
                // For example, {a=1, b=2} gives "a=1; b=2". RAW encoding writes values as given,
                // and a null or empty map adds no Cookie header.
                header(HttpHeaders.Cookie, it.entries.joinToString("; ") { entry ->
                    renderSetCookieHeader(
                        name = entry.key,
                        value = entry.value,
                        encoding = CookieEncoding.RAW,
                        includeEncoding = false
                    )
                })
            }

            contentType(ContentType.Application.Json)
            setBody(body)

            if (isAuthorized) {
                addAuthorizationHeader()
            }
        }
    }

    /**
     * POST that sends the x-sm-oauth-token header
     */
    override suspend fun postWithSonomaAccessToken(
        url: String,
        body: Any,
        sonomaAccessToken: String
    ): HttpResponse {
        return client.post {
            url(url)

            contentType(ContentType.Application.Json)

            setBody(body)
            // The token is sent as given in its own header, and no Authorization header is added.
            header("x-sm-oauth-token", sonomaAccessToken)
        }
    }

    /**
     * GET (authorized or not)
     */
    override suspend fun get(
        url: String,
        isAuthorized: Boolean,
    ): HttpResponse {
        return client.get {
            url(url)

            contentType(ContentType.Application.Json)
            accept(ContentType.Any)

            if (isAuthorized) {
                addAuthorizationHeader()
            }
        }
    }

    /**
     * GET (Bearer token)
     */
    override suspend fun get(
        url: String,
        bearerToken: String
    ): HttpResponse {
        return client.get {
            url(url)

            contentType(ContentType.Application.Json)
            accept(ContentType.Any)

            // The token goes in unchanged after "Bearer ", so abc gives "Bearer abc", and the
            // provider is not consulted.
            header(HttpHeaders.Authorization, "Bearer $bearerToken")
        }
    }


    /**
     * Adds the Authorization header from the provider
     */
    private suspend fun HttpRequestBuilder.addAuthorizationHeader() {
        // Awaits the provider on every call, so each request carries the value current at that
        // moment and this class stores none.
        header(
            HttpHeaders.Authorization,
            authHeaderProvider.getAuthorizationHeader(),
        )
    }
}
