package com.calbeno.lanbetix_shared.workgroup.domain

import kotlinx.serialization.Serializable

/**
 * Serializing a User also requires Workgroup to be serializable.
 */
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
