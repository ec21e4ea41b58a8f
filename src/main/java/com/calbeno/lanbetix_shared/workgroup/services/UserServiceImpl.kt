/*
 * Fetches the current user with a GET to the configured base URL plus a fixed path, then
 * deserializes the body into UserDTO and maps it to the domain User.
 */
package com.calbeno.lanbetix_shared.workgroup.services

import com.calbeno.lanbetix_shared.network.RestApiService
import com.calbeno.lanbetix_shared.services.RuntimeConfigurator
import com.calbeno.lanbetix_shared.workgroup.domain.User
import com.calbeno.lanbetix_shared.workgroup.domain.UserDTO
import com.calbeno.lanbetix_shared.workgroup.domain.toUser
import io.ktor.client.call.body

class UserServiceImpl(
    private val runtimeConfigurator: RuntimeConfigurator,
    private val restApiService: RestApiService
) : UserService {
    override suspend fun getUser(): User {
        val response = restApiService.get(getCurrentUserUrl(), true)
        val userDto: UserDTO = response.body()
        return userDto.toUser()
    }

    private val currentUserUrl: String = "/api/currentUser"
    private fun getCurrentUserUrl(): String {
        // The BaseURL setting is read on every call and concatenated directly before the fixed
        // path.
        return "${runtimeConfigurator.getSetting("BaseURL")}${currentUserUrl}"
    }
}
