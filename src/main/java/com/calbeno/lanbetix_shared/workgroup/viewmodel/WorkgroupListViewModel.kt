/*
 * Keeps the state of a workgroup picker and hands every new state to the onStateChanged listener
 * through the state setter. reload runs WorkgroupListManager.getWorkgroupList in a coroutine on
 * the main dispatcher and cancels any earlier fetch first. The result reaches the state through
 * onSuccess or onError. Search changes update the criteria and start a new reload. selectWorkgroup
 * stores the choice in UserSession, checks the network and then calls
 * authManager.loginToPredictiveExperience.
 */
package com.calbeno.lanbetix_shared.workgroup.viewmodel

import com.calbeno.lanbetix_shared.auth.domain.AuthManager
import com.calbeno.lanbetix_shared.auth.domain.UserSession
import com.calbeno.lanbetix_shared.helpers.ViewError
import com.calbeno.lanbetix_shared.services.NetworkConnection
import com.calbeno.lanbetix_shared.services.SecureStorage
import com.calbeno.lanbetix_shared.services.exceptions.NetworkConnectivityException
import com.calbeno.lanbetix_shared.workgroup.domain.Workgroup
import com.calbeno.lanbetix_shared.workgroup.domain.WorkgroupListManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * onStateChanged is a var, so the listener can be set after construction; the default ignores
 * every state.
 */
class WorkgroupListViewModel(var onStateChanged: (WorkgroupListState) -> Unit = {}) : KoinComponent {
    private val networkService: NetworkConnection by inject()
    private val workgroupListManager: WorkgroupListManager by inject()
    private val userSession: UserSession by inject()
    private val authManager: AuthManager by inject()
    private val storage: SecureStorage by inject()
    private var fetchWorkgroupsJob: Job? = null
    // SupervisorJob keeps one failed child coroutine from cancelling the scope, so later reloads
    // and selections can still launch.
    private val coroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var workgroups = emptyList<Workgroup>()

    // Each assignment, even one with unchanged values, calls the listener on the calling thread.
    var state: WorkgroupListState = WorkgroupListState()
        set(newState) {
            field = newState
            onStateChanged(newState)
        }

    fun toggleShowFilter() {
        // Toggling clears the search text but does not reload, so the list keeps the results of
        // the last search.
        state = state.copy(showFilter = !state.showFilter, searchCriteria = "")
    }

    fun onSearchCriteriaChange(searchCriteria: String = "") {
        state = state.copy(searchCriteria = searchCriteria)
        // The state takes the new text before the fetch starts, so the field reflects the typing
        // at once.
        reload(searchCriteria = searchCriteria)
    }

    fun reload(searchCriteria: String = "", resetCache: Boolean = false) {
        // The listener first sees an empty list while the new fetch runs.
        state = state.copy(workgroupNameAndIds = emptyList())
        // Only the newest fetch job is kept; the earlier one is cancelled before the new one is
        // launched.
        fetchWorkgroupsJob?.cancel()
        fetchWorkgroupsJob = coroutineScope.launch {
            try {
                // The connectivity check runs only when resetCache is true; without it the manager
                // is called with no check.
                if(resetCache)
                {
                    checkInternetConnection()
                }
                val workgroupList: List<Workgroup> = workgroupListManager.getWorkgroupList(searchCriteria, resetCache)
                onSuccess(workgroupList)
            } catch(e: Exception) {
                onError(e)
            }
        }
    }

    // launch returns at once, so the finally block sets isLoading before the coroutine body runs.
    // A failure inside the coroutine never reaches the outer catch, so the coroutine catches it
    // and shows it through onError.
    fun selectWorkgroup(workgroupId: Long, workgroupName: String): Any = try {
            coroutineScope.launch {
                try {
                    userSession.setWorkgroup(workgroupId, workgroupName)
                    checkInternetConnection()
                } catch (e: Exception) {
                    onError(e)
                    return@launch
                }
                try {
                    authManager.loginToPredictiveExperience(workgroupId)
                } catch (e: Exception) {
                    // Login errors are ignored here
                }
            }
        }
        catch (e: Exception){
            onError(e)
        }
        finally {
            state = state.copy(isLoading = true)
        }

    private fun checkInternetConnection() {
        // The thrown exception is caught by the callers' catch blocks and turned into a ViewError
        // by onError.
        if(!networkService.canConnectToNetwork()){
            throw NetworkConnectivityException()
        }
    }

    private fun onSuccess(workgroupList: List<Workgroup>) {
        workgroups = workgroupList
        val workgroupNameAndIdList = createWorkgroupNameAndIdPairs(workgroupList)
        // A successful load clears any earlier error and ends loading.
        state = state.copy(workgroupNameAndIds = workgroupNameAndIdList, viewError = ViewError.None,isLoading = false)
    }

    // Order is kept: workgroups named A with id 1 and B with id 2 become the list of A paired with
    // 1, then B paired with 2.
    private fun createWorkgroupNameAndIdPairs(workgroupList: List<Workgroup>): MutableList<Pair<String, Long>> {
        val workgroupNameAndIdList = mutableListOf<Pair<String, Long>>()
        workgroupList.forEach {
            workgroupNameAndIdList.add(Pair(it.name, it.id))
        }

        return workgroupNameAndIdList
    }

    private fun onError(exception: Exception) {
        val error = ViewError.fromException(exception)
        // The list is emptied on error, so stale entries are not shown next to the error.
        state = state.copy(workgroupNameAndIds = emptyList(), viewError = error, isLoading = false)
    }

    fun onClose() {
        // Only the fetch job is cancelled; coroutines started by selectWorkgroup keep running.
        fetchWorkgroupsJob?.cancel()
    }
}
