/*
 * Serializable pairing of a numeric permission id with its enum permission.
 */
package com.calbeno.lanbetix_shared.workgroup.domain

import kotlinx.serialization.Serializable

@Serializable
data class Permission(
    var permissionId: Int,
    var permissionName: ApplicationPermission
)
