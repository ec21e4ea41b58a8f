/*
 * Contract for obtaining the current User and discarding any retained copy.
 */
package com.calbeno.lanbetix_shared.workgroup.services

import com.calbeno.lanbetix_shared.workgroup.domain.User

interface UserRepository {
    suspend fun getUser(): User
    fun clearUser()
}
