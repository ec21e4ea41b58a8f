/*
 * Answers, from a permission list, whether the comment stream and case features may be used.
 */
package com.calbeno.lanbetix_shared.maintabs.services

import com.calbeno.lanbetix_shared.workgroup.domain.Permission

interface FeatureAccessService {
    fun hasCommentStreamAccess(applicationPermissions: List<Permission>): Boolean
    fun hasCaseAccess(applicationPermissions: List<Permission>): Boolean
}
