/*
 * Suspending lookups of workgroups by optional search text, plus the current selection, which may
 * be null.
 */
package com.calbeno.lanbetix_shared.workgroup.domain

interface WorkgroupListManager {
	suspend fun getWorkgroupList(searchCriteria: String?, resetCache: Boolean): List<Workgroup>
	suspend fun getSelectedWorkgroup(): Workgroup?
}
