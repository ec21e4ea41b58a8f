/*
 * Keeps one JSON-encoded cookie map for each url and user name pair in secure storage. Get, set
 * and remove all build the same cookiesKey from the pair, so they reach the same entry.
 */
package com.calbeno.lanbetix_shared.services

import com.calbeno.lanbetix_shared.auth.exceptions.KeyNotFoundInSecureStorageException

/**
 * Jar implementation that can store multiple set of cookies depending on different urls:userName in secure device storage.
 */
internal class CookieJarImpl(private val secureStorage: SecureStorage) : CookieJar {

    override fun get(url: String, userName: String): Map<String, String>? {
        // Cookies are null here because only the key is needed.
        val key = CookieJarDTO(url, userName, null).cookiesKey()
        val json = try {
            secureStorage.get(key)
        } catch (e: KeyNotFoundInSecureStorageException) {
            null
        }

        return when {
            json.isNullOrEmpty() -> null
            else -> CookieJarDTO.fromJson(json).cookies
        }
    }

    override fun set(url: String, userName: String, newCookies: Map<String, String>) {
        // An empty map is not stored and leaves any earlier entry in place.
        if (newCookies.isEmpty()) {
            return
        }
        val cookieJarDTO = CookieJarDTO(url, userName, newCookies)
        val value = cookieJarDTO.toJson()
        val key = cookieJarDTO.cookiesKey()
        secureStorage.set(key, value)
    }

    override fun remove(url: String, userName: String) {
        secureStorage.remove(CookieJarDTO(url, userName, null).cookiesKey())
    }

}
