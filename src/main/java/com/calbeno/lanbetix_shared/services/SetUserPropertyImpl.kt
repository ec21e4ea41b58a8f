/*
 * Every setter returns Unit immediately and discards its argument, so nothing is recorded.
 */
package com.calbeno.lanbetix_shared.services

internal class SetUserPropertyImpl() : SetUserProperty {

    override fun userId(userId: String) = Unit

    override fun workgroupId(workgroupId: String) = Unit

    override fun workgroupName(workgroupName: String) = Unit


    override fun efmUrl(efmUrl: String) = Unit
}
