package com.calbeno.lanbetix_shared.auth.domain

import com.calbeno.lanbetix_shared.auth.exceptions.ExceptionError

/**
 * Main interface for authentication operations
 */
interface AuthManager {
    /**
     * Logs in to Survey Management platform
     * Uses username and password for authentication.
     * 
     * @param username User's email address or username
     * @param password User's password
     * @param mfaCode Optional MFA code if two-factor authentication is required.
     * @return SurveyManagementAuthResponse with tokens and user information
     */
    suspend fun loginToSurveyManagement(
        username: String, 
        password: String,
        mfaCode: String? = null
    ): SurveyManagementAuthResponse
    
    /**
     * Validates if a username/email exists in the Survey Management system
     * 
     * @param username User's email address or username to validate
     * @return Success response if username is valid
     */
    suspend fun validateUsername(username: String): SurveyManagementAuthResponse
    
    /**
     * Logs in to Predictive Experience platform
     * 
     * @param workgroupId Workgroup ID to authenticate with.
     * @return PredictiveAuthResponse with PE access token and workgroup information
     */
    suspend fun loginToPredictiveExperience(workgroupId: Long): PredictiveAuthResponse
    
    /**
     * Retrieves the current Survey Management access token
     * 
     * @return SurveyManagementAuthResponse holding the access token
     */
    suspend fun getSurveyManagementAccessToken(): SurveyManagementAuthResponse
    
    /**
     * Retrieves the access token with completion callback
     * 
     * @param completion Callback with access token and error
     */
    @Throws(InterruptedException::class)
    fun getSurveyManagementAccessToken(completion: (String, ExceptionError?) -> Unit)
    
    /**
     * Logs out from both Survey Management and Predictive Experience platforms
     */
    suspend fun logout(): Boolean
}
