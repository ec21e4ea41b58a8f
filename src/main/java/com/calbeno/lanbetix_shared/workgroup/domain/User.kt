/*
 * Defines the serializable user model and builds one from a UserDTO, converting each of the DTO's
 * workgroup entries into a Workgroup.
 */
package com.calbeno.lanbetix_shared.workgroup.domain

import kotlinx.serialization.Serializable

@Serializable
data class User(
    var id: Long,
    var username: String,
    var displayName: String,
    var email: String,
    var status: Long,
    var currentGroupId: Long,
    var utcOffset: Float,
    var workgroups: List<Workgroup>
)

fun UserDTO.toUser(): User {

    val groupList = generateWorkgroupList(this)
    /**
     * Arguments are positional, so they must follow the constructor's field order.
     */
    return User(id, username, displayName, email, status, currentGroupId, utcOffset, workgroups = groupList)
}

private fun generateWorkgroupList(userDTO: UserDTO): MutableList<Workgroup> {
val groupList = mutableListOf<Workgroup>()

    // Only the values are converted and their keys are discarded; list order follows the iteration
    // order of values.
    for (value in userDTO.workgroups.values) {
        groupList.add(value.toWorkgroup())
        }

return groupList
}
