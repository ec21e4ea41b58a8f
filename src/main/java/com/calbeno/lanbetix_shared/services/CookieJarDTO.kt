/*
 * Serializable record of a url, a user name and their cookie map, with JSON conversion and a
 * derived storage key.
 */
package com.calbeno.lanbetix_shared.services

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class CookieJarDTO(val url: String, val userName: String, val cookies: Map<String, String>?) {

    /**
     * Cookies take no part in the key, so one pair always maps to one entry.
     */
    fun cookiesKey() = "cookiesKey:url=${url};userName=${userName}"

    companion object {
        fun fromJson(json: String): CookieJarDTO = Json.decodeFromString(serializer(), json)
    }
    fun toJson(): String = Json.encodeToString(serializer(), this)
}
