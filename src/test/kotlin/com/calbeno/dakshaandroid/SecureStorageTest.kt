/*
 * Exercises SecureStorageImpl under Robolectric with the store name SecureStorageTest. One test
 * checks that the SharedPreferences file of that name shows neither the key nor the value in plain
 * text, and that a new instance still reads the value. The other covers missing keys, defaults and
 * removal.
 */
package com.calbeno.dakshaandroid

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calbeno.dakshaandroid.services.SecureStorageImpl
import com.calbeno.lanbetix_shared.auth.exceptions.KeyNotFoundInSecureStorageException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SecureStorageTest {
    @get:Rule
    val standIns = StandIns()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun valuesAreStoredEncryptedAndReadBackByAnotherInstance() {
        SecureStorageImpl(context, "SecureStorageTest").set("token", "secret-value")
        val raw = context.getSharedPreferences("SecureStorageTest", Context.MODE_PRIVATE).all
        assertFalse(raw.keys.contains("token"))
        assertFalse(raw.values.any { it.toString().contains("secret-value") })
        assertEquals("secret-value", SecureStorageImpl(context, "SecureStorageTest").get("token"))
    }

    @Test
    fun missingKeysThrowAndRemovalsSayWhatTheyDid() {
        val storage = SecureStorageImpl(context, "SecureStorageTest")
        assertThrows(KeyNotFoundInSecureStorageException::class.java) { storage.get("missing") }
        assertEquals("fallback", storage.getOrDefault("missing", "fallback"))
        storage.set("a", "1")
        storage.set("b", "2")
        assertTrue(storage.remove("a"))
        // remove returns whether the key was there, so removing a twice gives true, then false.
        assertFalse(storage.remove("a"))
        storage.removeAll()
        // removeAll also dropped b, so getOrDefault falls back instead of throwing.
        assertEquals("gone", storage.getOrDefault("b", "gone"))
    }
}
