/*
 * Builds a Bearer header from the survey-management access token returned by AuthManager.
 */
package com.calbeno.lanbetix_shared.di

import com.calbeno.lanbetix_shared.auth.domain.AuthManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AuthorizationHeaderProviderImp : AuthorizationHeaderProvider, KoinComponent {
    /**
     * Resolved lazily from Koin on first use, so Koin must already be started.
     */
    private val authManager: AuthManager by inject()
    override suspend fun getAuthorizationHeader(): String {
        return "Bearer ${authManager.getSurveyManagementAccessToken().accessToken}"
    }
}
