/*
 * Grants features by matching permission names against ApplicationPermission values: case access
 * needs both EditCases and ViewCases, and comment-stream access needs MobileCommentStream.
 */
package com.calbeno.lanbetix_shared.maintabs.services

import com.calbeno.lanbetix_shared.workgroup.domain.ApplicationPermission
import com.calbeno.lanbetix_shared.workgroup.domain.Permission

class FeatureAccessServiceImp: FeatureAccessService {

    override fun hasCaseAccess(applicationPermissions: List<Permission>): Boolean {
        // This check runs first, so a list without EditCases returns false before any scan for
        // ViewCases; an empty list denies both features.
        if (!applicationPermissions.any { it.permissionName == ApplicationPermission.EditCases}) {
         return false
        }
        return  applicationPermissions.any { it.permissionName == ApplicationPermission.ViewCases}
    }

    override fun hasCommentStreamAccess(applicationPermissions: List<Permission>): Boolean {
        return applicationPermissions.any { it.permissionName == ApplicationPermission.MobileCommentStream}
    }
}
