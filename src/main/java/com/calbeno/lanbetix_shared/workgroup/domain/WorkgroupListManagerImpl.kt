/*
 * Supplies the current user's workgroups and narrows them with a case-insensitive name search. The
 * user comes either from the repository or from the one held in cachedUser. getWorkgroupList picks
 * the source: a reset or an empty cache goes to the repository, which refreshes cachedUser and the
 * session's user fields. Otherwise the cached user is written back to the session and its
 * workgroups are cut to those with case or comment stream access. getSelectedWorkgroup finds the
 * session's workgroup id in that list, and all of this runs on Dispatchers.Default.
 */
package com.calbeno.lanbetix_shared.workgroup.domain

import com.calbeno.lanbetix_shared.auth.domain.UNCONFIGURED_LONG
import com.calbeno.lanbetix_shared.auth.domain.UserSession
import com.calbeno.lanbetix_shared.maintabs.services.FeatureAccessService
import com.calbeno.lanbetix_shared.services.exceptions.AccessDeniedException
import com.calbeno.lanbetix_shared.services.exceptions.NoDataException
import com.calbeno.lanbetix_shared.workgroup.services.UserRepository
import io.ktor.util.toLowerCasePreservingASCIIRules
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WorkgroupListManagerImpl(private val userRepository: UserRepository,
                               private val featureAccessService: FeatureAccessService,
                               private val userSession: UserSession
    ) : WorkgroupListManager {
    /**
     * Set by every repository fetch, even to null, so a null user makes the next non-reset call
     * fetch again.
     */
    var cachedUser: User? = null

    override suspend fun getWorkgroupList(searchCriteria: String?, resetCache: Boolean): List<Workgroup> {
        return withContext(Dispatchers.Default) {
            // The cache branch runs only when cachedUser is non-null, which the non-null assertion
            // in getWorkgroupsFromCache depends on.
            if(resetCache || cachedUser == null) {
                getWorkgroupsFromBackend(searchCriteria)
            } else {
                cachedUser?.let { user ->
                    userSession.setUser(
                        id = user.id,
                        username = user.username,
                        email = user.email
                    )
                }
                getWorkgroupsFromCache(searchCriteria)
            }
        }
    }

    override suspend fun getSelectedWorkgroup(): Workgroup? {
        val selectedWorkgroupId = userSession.workgroupId
        // An unset id means no workgroup is selected.
        if(selectedWorkgroupId == UNCONFIGURED_LONG) return null

        // No reset and no search, so a cached user is reused and the id is matched against all its
        // permitted workgroups.
        val workgroups = getWorkgroupList("", false)
        return workgroups.firstOrNull { it.id == selectedWorkgroupId }
    }

    private fun getWorkgroupsMatchingSearchCriteria(
        workgroups: List<Workgroup>,
        searchCriteria: String
    ): List<Workgroup> {
        // Both sides are lowercased the same way, so "dev" matches "Dev Team".
        val lowercaseSearchCriteria = searchCriteria.toLowerCasePreservingASCIIRules()
        return workgroups.filter {
            it.name.toLowerCasePreservingASCIIRules().contains(lowercaseSearchCriteria)
        }
    }

    private suspend fun getWorkgroupsFromBackend(searchCriteria: String?): List<Workgroup> {
        // Null or empty criteria skip the name filter.
        val isSearchRequested = searchCriteria?.isNotEmpty() == true
        var workgroups: List<Workgroup> = emptyList()
        val user = userRepository.getUser()
        cachedUser = user
        // A null user leaves workgroups empty, so an empty list is returned without any exception.
        if(user != null) {
            userSession.setUser(
                id = user.id,
                username = user.username,
                email = user.email
            )
            workgroups = user.workgroups
            if(workgroups.isEmpty()) {
                throw NoDataException()
            }
            // Fail when no workgroup grants either "case" or "commentStream" access.
            val workgroupsWithCaseAccess = getWorkgroupsWithCaseOrCommentStreamPermissions(workgroups)
            if(workgroupsWithCaseAccess.isEmpty()) {
                throw AccessDeniedException()
            }
        }
        return if(isSearchRequested) getWorkgroupsMatchingSearchCriteria(workgroups, searchCriteria) else workgroups
    }

    private fun getWorkgroupsWithCaseOrCommentStreamPermissions(
        workgroups: List<Workgroup>,
    ): List<Workgroup> {
        return workgroups.filter { workgroup ->
            val permissions = workgroup.permissions

            featureAccessService.hasCaseAccess(permissions) ||
                    featureAccessService.hasCommentStreamAccess(permissions)
        }
    }

    private fun getWorkgroupsFromCache(
        searchCriteria: String?,
    ): List<Workgroup> {
        val user = cachedUser!!

        // Workgroups lacking both permissions are dropped before the name filter runs.
        val workgroupsWithCaseAccess = getWorkgroupsWithCaseOrCommentStreamPermissions(user.workgroups)

        return if(!searchCriteria.isNullOrEmpty()) {
            getWorkgroupsMatchingSearchCriteria(workgroupsWithCaseAccess, searchCriteria)
        } else {
            workgroupsWithCaseAccess
        }
    }
}
