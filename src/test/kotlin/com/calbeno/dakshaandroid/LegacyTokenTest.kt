package com.calbeno.dakshaandroid

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calbeno.dakshaandroid.auth.SurveyManagementAuthProxy
import com.calbeno.lanbetix_shared.auth.domain.AuthManager
import com.calbeno.lanbetix_shared.auth.domain.AuthManagerImp
import com.calbeno.lanbetix_shared.auth.domain.SurveyManagementAuthResponse
import com.calbeno.lanbetix_shared.auth.domain.UserSession
import com.calbeno.lanbetix_shared.services.SecureStorage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/** The token that the legacy module asks for through SurveyManagementAuthProxy. */
@RunWith(AndroidJUnit4::class)
class LegacyTokenTest {
    @get:Rule
    val standIns = StandIns()

    /**
     * Resolved through Koin on each access, so it uses whatever graph the rule set up.
     */
    private val userSession get() = GlobalContext.get().get<UserSession>()

    private fun signIn(): SurveyManagementAuthResponse = runBlocking {
        userSession.baseUrl = StandIns.server.baseUrl
        GlobalContext.get().get<AuthManager>().loginToSurveyManagement("ada@calbeno.example", "analytical-engine")
    }

    private fun accessToken(): Triple<String, Int, String> {
        var result: Triple<String, Int, String>? = null
        // The callback must run before getAccessToken returns; otherwise result is still null and
        // !! throws NullPointerException.
        SurveyManagementAuthProxy().getAccessToken { token, type, message -> result = Triple(token, type, message) }
        return result!!
    }

    @Test
    fun storedTokenIsGivenWithTypeZero() {
        val signedIn = signIn()
        assertEquals(Triple(signedIn.accessToken, 0, ""), accessToken())
    }

    @Test
    fun expiredTokenIsRefreshedThroughTheServerAndStored() {
        // A lifetime of 0 minutes makes the token expire as soon as it is issued, which forces the
        // refresh path.
        StandIns.server.tokenLifetimeMinutes = 0
        val signedIn = signIn()
        val (token, type, _) = accessToken()
        assertEquals(0, type)
        assertNotEquals(signedIn.accessToken, token)
        val stored = GlobalContext.get().get<SecureStorage>().get(AuthManagerImp.SurveyManagementAccessTokenKey)
        // Checked with contains, since the stored value holds more than the bare token.
        assertTrue(stored.contains(token))
    }

    @Test
    fun noStoredTokenGivesTypeOne() {
        // There is no signIn here, so no token is stored.
        assertEquals(1, accessToken().second)
    }

    @Test
    fun refusedRefreshGivesTypeSixAndSignsOut() = runBlocking {
        StandIns.server.tokenLifetimeMinutes = 0
        signIn()
        // Setting a workgroup first makes the sign-out visible in the assertions below.
        userSession.setWorkgroup(11, "Customer Care")
        StandIns.server.revokeTokens()
        assertEquals(6, accessToken().second)
        assertEquals(0L, userSession.workgroupId)
        assertTrue(userSession.needsSelectWorkgroup)
    }
}
