/*
 * Stores string key-value pairs in an encrypted SharedPreferences file named by storeName, with
 * keys encrypted by AES256-SIV and values by AES256-GCM under an AES256-GCM master key. Writes use
 * apply(), so they reach disk asynchronously while later reads see them at once.
 */
package com.calbeno.dakshaandroid.services

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.calbeno.lanbetix_shared.auth.exceptions.KeyNotFoundInSecureStorageException
import com.calbeno.lanbetix_shared.services.SecureStorage

class SecureStorageImpl(private val context: Context, private val storeName: String) : SecureStorage {

    /**
     * Built eagerly at construction, so keystore or file errors from create surface when this
     * object is made.
     */
    private val sharedPreferences: SharedPreferences =
        EncryptedSharedPreferences.create(
            context,
            storeName,
            MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

    override fun set(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    override fun get(key: String): String {
        if (!sharedPreferences.contains(key)) {
            throw KeyNotFoundInSecureStorageException()
        }
        // orEmpty only satisfies the nullable return type here, since contains has already
        // confirmed the key exists.
        return sharedPreferences.getString(key, null).orEmpty()
    }

    override fun getOrDefault(key: String, default: String): String {
        var ret = default
        if (sharedPreferences.contains(key)) {
            ret = sharedPreferences.getString(key, null).orEmpty()
        }
        return ret
    }

    /**
     * Returns false without editing when the key is absent, and true once the removal is queued.
     */
    override fun remove(key: String): Boolean {
        if (!sharedPreferences.contains(key)) {
            return false
        }
        sharedPreferences.edit().remove(key).apply()
        return true
    }

    /**
     * Clears every entry in this store but leaves the master key in place.
     */
    override fun removeAll() {
        sharedPreferences.edit().clear().apply()
    }
}
