/*
 * Manages sign-in state for two back ends. A password login stores its token response as JSON in
 * secure storage, and a follow-on exchange uses that stored access token to get predictive tokens
 * and an OAuth header. Login has to happen first, because the token lookup and the exchange both
 * read that stored entry and throw AccessTokenNotFoundException when it is missing. Token reads
 * refresh an expired entry through the login service. Logout clears the session, the user and all
 * of storage.
 */
package com.calbeno.lanbetix_shared.auth.domain

import com.calbeno.lanbetix_shared.auth.exceptions.AccessTokenNotFoundException
import com.calbeno.lanbetix_shared.auth.exceptions.ExceptionError
import com.calbeno.lanbetix_shared.auth.exceptions.KeyNotFoundInSecureStorageException
import com.calbeno.lanbetix_shared.auth.exceptions.SessionExpiredException
import com.calbeno.lanbetix_shared.network.oauth.PeOAuthTokenService
import com.calbeno.lanbetix_shared.services.MessageHub
import com.calbeno.lanbetix_shared.services.SecureStorage
import com.calbeno.lanbetix_shared.workgroup.services.UserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json

class AuthManagerImp(
    private val loginService: LoginService,
    private val storage: SecureStorage,
    private val userSession: UserSession,
    private val userRepository: UserRepository,
    private val messageHub: MessageHub,
    private val peOAuthTokenService:PeOAuthTokenService
):AuthManager {

    companion object{
        /**
         * This key holds the JSON-encoded SurveyManagementAuthResponse; the four predictive keys
         * below hold plain strings written by loginToPredictiveExperience.
         */
        const val SurveyManagementAccessTokenKey = "SurveyManagementAccessTokenKey"
        const val PredictiveOAuthHeaderKey = "PredictiveOAuthHeaderKey"
        const val PredictiveTokenKey = "PredictiveTokenKey"
        const val PredictiveSecretKey = "PredictiveSecretKey"
        const val PredictiveExpiryDate = "PredictiveExpiryDate"
    }

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // Placeholder response; the username is not checked
    override suspend fun validateUsername(username: String): SurveyManagementAuthResponse {
        return SurveyManagementAuthResponse("","", Instant.DISTANT_FUTURE)
    }

    override suspend fun loginToSurveyManagement(username:String,password:String,mfaCode:String?):SurveyManagementAuthResponse {
        return withContext(Dispatchers.Default){
            loginService.initForNewLoginAttemptToSurveyManagement(username)
            val response = loginService.loginToSurveyManagement(username,password,mfaCode)
            // The token is stored before the session starts and the Authenticated event is
            // published, so the entry already exists when either of them runs.
            storage.set(SurveyManagementAccessTokenKey, Json.encodeToString(SurveyManagementAuthResponse.serializer(), response))
            userSession.start(username)
            messageHub.publish(UserSessionMessage(event = UserSessionEvent.Authenticated))
            response
        }
    }

    override suspend fun loginToPredictiveExperience(workgroupId: Long): PredictiveAuthResponse {

        // Only a missing key is turned into AccessTokenNotFoundException; decode and other
        // failures are rethrown unchanged.
        val lanbetixToken = try {
            val tokenString = storage.get(SurveyManagementAccessTokenKey)
            Json.decodeFromString(
                SurveyManagementAuthResponse.serializer(),
                tokenString
            )
        }catch (_:KeyNotFoundInSecureStorageException){
            throw AccessTokenNotFoundException()
        }catch (e:Exception){
            throw e
        }
        // An empty access token, or a response that is not migrated, returns three empty strings
        // instead of throwing, and nothing is written to storage.
        if (lanbetixToken.accessToken.isEmpty()){
           return  PredictiveAuthResponse("","","")
        }
        val sonomaResponse = loginService.getSonomaAccessToken(workgroupId.toString(), lanbetixToken.accessToken)
        if (!sonomaResponse.migrated){
          return  PredictiveAuthResponse("","","")

        }
        val predictiveAuthResponse = loginService.getPredictiveToken(sonomaResponse.unifiedReportingGateway,sonomaResponse.sonomaAccessToken,sonomaResponse.sonomaIdToken)
        // The service gets the new token and secret before its authorization header is generated.
        peOAuthTokenService.accessToken = predictiveAuthResponse.token
        peOAuthTokenService.accessTokenSecret = predictiveAuthResponse.secret

        val predictiveHeader = peOAuthTokenService.generateAuthorizationHeader()
        // The expiry is stored exactly as the response string, without parsing it.
        storage.set(PredictiveOAuthHeaderKey,predictiveHeader)
        storage.set(PredictiveTokenKey,predictiveAuthResponse.token)
        storage.set(PredictiveSecretKey,predictiveAuthResponse.secret)
        storage.set(PredictiveExpiryDate,predictiveAuthResponse.expires)

        return predictiveAuthResponse
    }


    override suspend fun getSurveyManagementAccessToken(): SurveyManagementAuthResponse {
       return withContext(Dispatchers.Default){
           val response = try {
               val tokenString = storage.get(SurveyManagementAccessTokenKey)
               Json.decodeFromString(
                   SurveyManagementAuthResponse.serializer(),
                  tokenString
               )
           }catch (e:KeyNotFoundInSecureStorageException){
               throw AccessTokenNotFoundException()
           }
           val currentDate =Clock.System.now()
           // The comparison is strict, so a token whose expirationDate equals the current instant
           // counts as expired and is refreshed.
           if (response.expirationDate > currentDate){
               response
           }else{
               try {
                   val newToken = loginService.getSurveyManagementAccessToken(response.refreshToken)
                   // The refreshed response replaces the stored entry, so the next call compares
                   // against the new expirationDate.
                   storage.set(SurveyManagementAccessTokenKey,Json.encodeToString(SurveyManagementAuthResponse.serializer(), newToken))
                   newToken

               }catch (e:SessionExpiredException){
                   messageHub.publish(UserSessionMessage(event = UserSessionEvent.RefreshTokenExpired))
                   userSession.reset()
                   throw  e
               }
           }

       }
    }

    @Throws(InterruptedException::class)
    override fun getSurveyManagementAccessToken(completion:(accessToken:String, error:ExceptionError?)->Unit) {
        // This blocks the calling thread until the suspend overload finishes. Completion runs once
        // per call, with either the token and a null error or an empty string and the converted
        // exception.
        runBlocking {
            try {
                val accessToken = getSurveyManagementAccessToken().accessToken
                completion(accessToken, null)
            }catch (e:Exception){
                completion("",ExceptionError.fromException(e))
            }
        }
    }

    /**
     * The session is reset first, then the user is cleared, then every stored key is removed, and
     * the result is always true.
     */
    override suspend fun logout(): Boolean {
        userSession.reset()
        userRepository.clearUser()
        storage.removeAll()
        return true
    }
}
