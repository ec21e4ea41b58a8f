/*
 * Turns a WorkgroupDTO, whose permissions arrive as a map of id strings to permission names, into
 * the serializable Workgroup model holding typed Permission objects.
 */
package com.calbeno.lanbetix_shared.workgroup.domain

import kotlinx.serialization.Serializable

@Serializable
data class Workgroup(
	var active: Boolean,
	var id: Long,
	var name: String,
	var description: String,
	var permissions: List<Permission>
)

fun WorkgroupDTO.toWorkgroup(): Workgroup {
	return Workgroup(active, id, name, description, this.generateApplicationPermissions())
}

// Keeps only known application permissions; map keys are the numeric permission ids
private fun WorkgroupDTO.generateApplicationPermissions(): List<Permission> {
	val permissions = permissions.filter {
		ApplicationPermission.exists(it.value)
	}
	return permissions.map {
		// A key that is not a numeric string makes toInt throw NumberFormatException, which fails
		// the whole conversion.
		Permission(
			it.key.toInt(),
			ApplicationPermission.fromName(it.value)
		)
	}.toList()

}
