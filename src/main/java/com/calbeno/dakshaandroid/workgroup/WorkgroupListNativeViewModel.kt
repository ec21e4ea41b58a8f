package com.calbeno.dakshaandroid.workgroup

import androidx.lifecycle.ViewModel
import com.calbeno.lanbetix_shared.workgroup.viewmodel.WorkgroupListState
import com.calbeno.lanbetix_shared.workgroup.viewmodel.WorkgroupListViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent

class WorkgroupListNativeViewModel : ViewModel(), KoinComponent {

    private val shared = WorkgroupListViewModel(onStateChanged = ::onStateChanged)

    private val _state = MutableStateFlow(shared.state)
    val state: StateFlow<WorkgroupListState> = _state.asStateFlow()

    init {
        // Runs after _state exists, so the first load's updates land in the flow.
        getWorkgroups()
    }

    private fun onStateChanged(state: WorkgroupListState) {
        _state.value = state
    }

    /**
     * Loads the signed-in user's workgroups from the server; also the error view's retry.
     */
    fun getWorkgroups() = shared.reload(resetCache = true)

    fun toggleSearch() {
        shared.toggleShowFilter()
        // Closing the filter clears its criteria, so the whole list comes back.
        if (!shared.state.showFilter) shared.onSearchCriteriaChange()
    }

    fun onSearchCriteriaChange(searchCriteria: String) = shared.onSearchCriteriaChange(searchCriteria)

    fun onWorkgroupSelected(workgroupNameAndId: Pair<String, Long>) {
        shared.selectWorkgroup(workgroupNameAndId.second, workgroupNameAndId.first)
    }

    override fun onCleared() = shared.onClose()
}
