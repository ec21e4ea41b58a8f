package com.calbeno.lanbetix_shared.workgroup.domain

fun UserDTO.toUser(): User {

    val groupList = GenerateWorkgroupList(this)
    return User(id, username, displayName, email, status, currentGroupId, utcOffset, workgroups = groupList)
}

private fun GenerateWorkgroupList(userDTO: UserDTO): MutableList<Workgroup> {
val groupList = mutableListOf<Workgroup>()

    // Keys are dropped; order follows map iteration; an empty map yields an empty list.
    for (value in userDTO.workgroups.values) {
        groupList.add(value.toWorkgroup())
        }

return groupList
}
