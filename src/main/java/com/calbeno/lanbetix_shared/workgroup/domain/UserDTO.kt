/*
 * Serializable user record holding identity, status, current group, UTC offset and string-keyed
 * workgroups.
 */
package com.calbeno.lanbetix_shared.workgroup.domain

import kotlinx.serialization.Serializable

/**
 * Decoding input without workgroups yields a fresh empty mutable map.
 */
@Serializable
data class UserDTO( var id: Long, var username: String, var displayName: String, var email: String, var status: Long, var currentGroupId: Long, var utcOffset: Float, var workgroups : MutableMap<String, WorkgroupDTO> = HashMap())
