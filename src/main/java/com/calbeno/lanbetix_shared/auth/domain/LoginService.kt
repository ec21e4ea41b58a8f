/*
 * Declares the suspend calls of the sign-in chain. Apart from the first, which returns nothing,
 * each returns the token reply for its step: credentials or a refresh token give a
 * SurveyManagementAuthResponse, a workgroup id and bearer token give a SonomaAuthResponse, and the
 * Sonoma tokens give a PredictiveAuthResponse.
 */
package com.calbeno.lanbetix_shared.auth.domain

/**
 * Calls to the company server's token endpoints and to the predictive experience gateway.
 */
interface LoginService {
    suspend fun initForNewLoginAttemptToSurveyManagement(userName: String)
    suspend fun loginToSurveyManagement(userName: String, password: String, mfaCode: String?): SurveyManagementAuthResponse
    suspend fun getSurveyManagementAccessToken(refreshToken: String): SurveyManagementAuthResponse
    suspend fun getSonomaAccessToken(workgroupId: String, sonomaAccessBearerToken: String): SonomaAuthResponse
    suspend fun getPredictiveToken(predictiveGatewayUrl: String, sonomaAccessToken: String, sonomaIdToken: String): PredictiveAuthResponse
}
