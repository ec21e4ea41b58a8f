/*
 * Contract for string key-value secure storage; get throws KeyNotFoundInSecureStorageException
 * when the key is absent.
 */
package com.calbeno.lanbetix_shared.services

import com.calbeno.lanbetix_shared.auth.exceptions.KeyNotFoundInSecureStorageException

interface SecureStorage {
    /**
     * Throws exception when the key doesn't exist
     */
    @Throws(KeyNotFoundInSecureStorageException::class)
    fun get(key: String): String
    fun getOrDefault(key: String, default: String): String
    fun set(key: String, value: String)
    fun remove(key: String): Boolean
    fun removeAll()
}
