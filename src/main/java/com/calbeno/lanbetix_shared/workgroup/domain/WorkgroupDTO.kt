/*
 * Serializable transfer shape of a workgroup; permissions stay a raw map of id strings to names.
 */
package com.calbeno.lanbetix_shared.workgroup.domain

import kotlinx.serialization.Serializable

@Serializable
data class WorkgroupDTO(
	var active: Boolean,
	var id: Long,
	var name: String,
	var description: String,
	var permissions: Map<String, String>
)
