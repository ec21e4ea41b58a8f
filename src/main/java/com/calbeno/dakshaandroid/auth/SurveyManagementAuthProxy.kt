/*
 * Fetches a survey-management access token and hands it to the caller as three plain values: the
 * token, an integer error type and an error message. It flattens the shared AuthManager's
 * throwable-based callback.
 */
package com.calbeno.dakshaandroid.auth

import com.calbeno.lanbetix_shared.auth.domain.AuthManager
import com.calbeno.lanbetix_shared.auth.exceptions.ExceptionErrorType
import org.koin.mp.KoinPlatformTools

class SurveyManagementAuthProxy {

    @Throws(InterruptedException::class)
    fun getAccessToken(completion: (String, Int, String) -> Unit) {
        // AuthManager is resolved from the Koin root scope on every call rather than being held as
        // a field.
        val authManager: AuthManager = KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
        authManager.getSurveyManagementAccessToken { token, throwable ->
            val errorType = throwable?.type ?: ExceptionErrorType.NoError.value
            val message = throwable?.message ?: ""
            completion(token, errorType, message)
        }
    }
}
