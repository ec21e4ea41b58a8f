/*
 * Obtains authentication tokens from three endpoints: the survey management token endpoint
 * (password or refresh-token grant), a per-workgroup Sonoma token endpoint, and a predictive
 * gateway. The survey management and Sonoma URLs are built from the runtime "BaseURL" setting,
 * while the caller supplies the predictive URL. Password logins read cookies cached per URL and
 * username before posting. They send those cookies only together with an MFA code, and store the
 * response's Set-Cookie values when nothing was cached. Each response body is decoded into a DTO
 * and mapped to a domain response; the survey management expiry is computed against the local
 * clock.
 */
package com.calbeno.lanbetix_shared.auth.domain

import com.calbeno.lanbetix_shared.network.RestApiService
import com.calbeno.lanbetix_shared.services.CookieJar
import com.calbeno.lanbetix_shared.services.RuntimeConfigurator
import com.calbeno.lanbetix_shared.services.SecureStorage

import io.ktor.client.call.body
import io.ktor.http.setCookie

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.datetime.Clock

internal class LoginServiceImpl(
    private val runtimeConfigurator: RuntimeConfigurator,
    private val restApiService: RestApiService,
    private val cookieJar: CookieJar,
    private val storage: SecureStorage
) : LoginService {
    private val getTokenUrl = "/api/v2/token"
    private val refreshTokenGrantType = "refresh_token"
    private val passwordGrantType = "password"

    /**
     * Appends "token2" directly with no separator, so the gateway URL must end with a slash: "G/"
     * yields "G/token2".
     */
    private fun getPredictiveAuthUrl(predictiveGatewayUrl: String): String {
        val predictiveAuthPath = "token2"
        return predictiveGatewayUrl + predictiveAuthPath
    }

    override suspend fun initForNewLoginAttemptToSurveyManagement(userName: String) {
        // userName is not used; removeAll runs on every call regardless of which user is logging
        // in.
        storage.removeAll()
    }

    override suspend fun loginToSurveyManagement(userName: String, password: String, mfaCode: String?): SurveyManagementAuthResponse {
        val authModel = AuthModel(grant_type = passwordGrantType, username = userName, password = password, mfaCode = mfaCode)
        val url = getUrl()
        // The cookies are looked up before posting, so this one lookup decides both whether to
        // send cookies and whether to save new ones afterwards.
        val cookiesFromSession = cookieJar.get(url, userName)
        // Cached cookies are only sent along when an MFA code is being submitted
        val response = if (mfaCode == null || cookiesFromSession == null || cookiesFromSession.isEmpty()) {
            val noCookiesResponse = restApiService.post(
                url = url,
                body = authModel,
                false
            )
            println("No cookies found in cache.")
            noCookiesResponse
        } else {
            val cookiesResponse = restApiService.post(
                url = url,
                body = authModel,
                false,
                cookies = cookiesFromSession
            )
            println("Cookies found in cache.")
            cookiesResponse
        }
        val authResponseDto = response.body<AuthResponseDTO>()
        val result = authResponseDto.toAuthResponse()
        // Saves only when nothing was cached, so a later login never replaces an existing
        // non-empty entry; among Set-Cookie headers with the same name, the last value wins.
        if (cookiesFromSession == null || cookiesFromSession.isEmpty()) {
            val cookieMap = mutableMapOf<String, String>()
            for (cookie in response.setCookie()) {
                cookieMap[cookie.name] = cookie.value
            }
            cookieJar.set(url,userName,cookieMap)
        }
        return result
    }

    override suspend fun getSurveyManagementAccessToken(refreshToken: String): SurveyManagementAuthResponse {
        // The refresh grant posts only the refresh token; it neither sends nor stores cached
        // cookies.
        val authModel = AuthModel(grant_type = refreshTokenGrantType, refresh_token = refreshToken)
        val url = getUrl()
        val response = restApiService.post(
            url = url,
            body = authModel
        )
        val authResponseDto = response.body<AuthResponseDTO>()
        return authResponseDto.toAuthResponse()
    }

    override suspend fun getSonomaAccessToken(workgroupId: String, sonomaAccessBearerToken: String): SonomaAuthResponse {
        val sonomaUrl = getSonomaUrl(workgroupId)
        // The caller-supplied bearer token authorizes a GET to the workgroup's token path under
        // BaseURL.
        val response = restApiService.get(
            url = sonomaUrl,
            bearerToken = sonomaAccessBearerToken
        )
        val sonomaAuthResponseDto = response.body<SonomaAuthResponseDTO>()
        return sonomaAuthResponseDto.toSonomaAuthResponse()
    }

    override suspend fun getPredictiveToken(
        predictiveGatewayUrl: String,
        sonomaAccessToken: String,
        sonomaIdToken: String
    ): PredictiveAuthResponse {
        val authModel = PredictiveAuthModel(access_token = sonomaAccessToken, id_token = sonomaIdToken)
        val url = getPredictiveAuthUrl(predictiveGatewayUrl)
        // The Sonoma access token is passed both inside the body model and as a separate argument
        // to postWithSonomaAccessToken.
        val response = restApiService.postWithSonomaAccessToken(
            url = url,
            body = authModel,
            sonomaAccessToken = sonomaAccessToken
        )
        val predictiveAuthResponseDto = response.body<PredictiveAuthResponseDTO>()
        return predictiveAuthResponseDto.toPredictiveAuthResponse()
    }

    private fun getUrl(): String {
        return runtimeConfigurator.getSetting("BaseURL") + getTokenUrl
    }

    private fun getSonomaTokenPath(workgroupId: String): String {
        // workgroupId is substituted for %s, so "42" gives "/api/unified/group/42/token".
        val sonomaTokenFormat = "/api/unified/group/%s/token"
        return sonomaTokenFormat.format(workgroupId)
    }
    private fun getSonomaUrl(workgroupId: String): String {
        val sonomaTokenPath = getSonomaTokenPath(workgroupId)
        return runtimeConfigurator.getSetting("BaseURL") + sonomaTokenPath
    }
}

fun AuthResponseDTO.toAuthResponse(): SurveyManagementAuthResponse {
    val currentInstant = Clock.System.now()
    // Expiry is measured from the local clock at conversion time, not from server time: 30 minutes
    // converted at 10:00 gives 10:30.
    val expiryInstant = currentInstant + expireTimeInMinutes.toDuration(DurationUnit.MINUTES)

    return SurveyManagementAuthResponse(
        accessToken = accessToken,
        refreshToken = refreshToken,
        expirationDate = expiryInstant
    )
}
