/*
 * Immutable UI state for the workgroup list; the defaults describe an idle, unfiltered view with
 * no items and no error.
 */
package com.calbeno.lanbetix_shared.workgroup.viewmodel

import com.calbeno.lanbetix_shared.helpers.ViewError

data class WorkgroupListState(
    val workgroupNameAndIds: List<Pair<String, Long>> = listOf(),
    val searchCriteria: String = "",
    val isLoading: Boolean = false,
    val viewError: ViewError = ViewError.None,
    val workgroupSelected: Boolean = false,
    val showFilter: Boolean = false,
)
