/*
 * Stores runtime settings as strings and longs in a private SharedPreferences file, which is
 * opened lazily on first access. Every accessor rejects an empty key with
 * IllegalArgumentException. Each write uses commit, so it blocks until the value is written to
 * disk.
 */
package com.calbeno.lanbetix_shared.services

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the settings in preferences, changes will be persistent.
 */
class SharedPreferencesConfigurator(private val context: Context) : RuntimeConfigurator {

    // Lazy initialization, the preferences are opened on first access
    private val preferences: SharedPreferences by lazy {
        // MODE_PRIVATE limits access to the file to this app.
        context.getSharedPreferences(PrefsName, Context.MODE_PRIVATE)
    }

    private companion object {
        @Deprecated("File name, subject to change")
        const val PrefsName = "SharedPreferencesConfigurator"

        @Deprecated("Not versioned, for compatibility")
        const val UndefinedVersion: Int = -1

    }

    /**
     * Setup has nothing to prepare; it only switches to the IO dispatcher and returns Unit.
     */
    override suspend fun setupAsync() = withContext(Dispatchers.IO) {
        Unit
    }

    override fun getSetting(key: String): String {
        require(key.isNotEmpty()) { "Key cannot be null or empty" }
        // A missing key gives an empty string, and the Elvis operator turns a null result into one
        // too.
        return preferences.getString(key, "") ?: ""
    }

    override fun setSetting(key: String, value: String) {
        require(key.isNotEmpty()) { "Key cannot be null or empty" }
        val editor = preferences.edit()
        with(editor) {
            putString(key, value)
            commit()
        }
    }


    override fun getLong(key: String): Long {
        require(key.isNotEmpty()) { "Key cannot be null or empty" }
        // A missing key gives 0, and a stored value that is not a long makes getLong throw
        // ClassCastException.
        return preferences.getLong(key, 0)
    }

    override fun setLong(key: String, value: Long) {
        require(key.isNotEmpty()) { "Key cannot be null or empty" }
        val editor = preferences.edit()
        with(editor) {
            putLong(key, value)
            commit()
        }
    }
}
