/*
 * Contract for recording the user id, EFM url, workgroup id and workgroup name.
 */
package com.calbeno.lanbetix_shared.services

interface SetUserProperty {

    fun userId(userId: String)
    fun efmUrl(efmUrl: String)
    fun workgroupId(workgroupId: String)
    fun workgroupName(workgroupName: String)

    companion object {
        const val EFM_Url = "EFM_Url"
    }
}
