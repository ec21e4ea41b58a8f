package com.calbeno.lanbetix_shared.network.oauth

/**
 * Holds the predictive experience token and secret and signs with them.
 */
interface PeOAuthTokenService {
    var accessToken: String
    var accessTokenSecret: String

    /**
     * An OAuth 1.0 Authorization header value built from the token and its secret.
     */
    fun generateAuthorizationHeader(): String
}
