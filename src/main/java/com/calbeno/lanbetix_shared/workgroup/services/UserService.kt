/*
 * Suspending contract for retrieving the current User from its source.
 */
package com.calbeno.lanbetix_shared.workgroup.services

import com.calbeno.lanbetix_shared.workgroup.domain.User

interface UserService {
    suspend fun getUser(): User
}
