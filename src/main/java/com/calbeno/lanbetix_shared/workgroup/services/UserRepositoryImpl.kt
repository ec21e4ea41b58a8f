/*
 * Caches the current User as JSON in secure storage under one key, calling the service only when
 * nothing is stored; clearUser deletes that entry so the next getUser fetches again.
 */
package com.calbeno.lanbetix_shared.workgroup.services

import com.calbeno.lanbetix_shared.services.SecureStorage
import com.calbeno.lanbetix_shared.workgroup.domain.User
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class UserRepositoryImpl(private val userService: UserService, private val secureStorage: SecureStorage) :
    UserRepository {
    private val CURRENT_USER_KEY: String = "currentUser"

    // Returns the stored user if present, otherwise fetches it and stores it.
    override suspend fun getUser(): User {
        val currentUser: String = secureStorage.getOrDefault(CURRENT_USER_KEY, "")
        if(currentUser.isNotEmpty()) {
            // The User serializer is inferred from the return type, and malformed stored JSON
            // makes this call throw.
            return Json.decodeFromString(currentUser)
        }
        val user: User = userService.getUser()
        secureStorage.set(CURRENT_USER_KEY, Json.encodeToString(user))
        return user
    }

    override fun clearUser() {
        secureStorage.remove(CURRENT_USER_KEY)
    }
}
