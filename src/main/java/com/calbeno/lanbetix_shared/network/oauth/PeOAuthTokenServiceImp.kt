package com.calbeno.lanbetix_shared.network.oauth

import java.net.URLEncoder
import java.util.UUID

class PeOAuthTokenServiceImp : PeOAuthTokenService {
    override var accessToken: String = ""
    override var accessTokenSecret: String = ""

    /**
     * No request is given to sign, so the PLAINTEXT method is used: the signature is the
     * (empty) consumer secret and the token secret, joined by "&".
     */
    override fun generateAuthorizationHeader(): String {
        val parameters = listOf(
            "oauth_token" to accessToken,
            "oauth_signature_method" to "PLAINTEXT",
            "oauth_signature" to "&" + percentEncode(accessTokenSecret),
            "oauth_timestamp" to (System.currentTimeMillis() / 1000).toString(),
            "oauth_nonce" to UUID.randomUUID().toString().replace("-", ""),
            "oauth_version" to "1.0"
        )
        return "OAuth " + parameters.joinToString(", ") { (name, value) -> "$name=\"${percentEncode(value)}\"" }
    }

    // RFC 3986 encoding, as OAuth 1.0 asks: spaces as %20, "*" encoded, "~" kept.
    private fun percentEncode(value: String): String =
        URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")
}
