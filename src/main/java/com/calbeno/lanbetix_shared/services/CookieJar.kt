/*
 * Stores, reads and removes cookie maps per URL and user name; get may return null.
 */
package com.calbeno.lanbetix_shared.services

interface CookieJar {
    fun set(url: String, userName: String, cookies: Map<String, String>)
    fun get(url: String, userName: String): Map<String, String>?
    fun remove(url: String, userName: String)
}
