/*
 * Keeps the user, workgroup, database name and server address in private fields backed by the
 * runtime configurator, and publishes the logged-in state as a state flow. Each setter writes both
 * its field and the configurator key. Each getter returns the field unless it still holds its
 * unset value (0 or empty), and then reads the configurator instead. start saves the token and
 * decides whether a workgroup must be picked; setWorkgroup completes login by emitting true, and
 * reset clears the session and emits false.
 */
package com.calbeno.lanbetix_shared.auth.domain

import com.calbeno.lanbetix_shared.helpers.StringExtensions
import com.calbeno.lanbetix_shared.services.PreferencesService
import com.calbeno.lanbetix_shared.services.RuntimeConfigurator
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class UserSessionImp(
    private val configurator: RuntimeConfigurator,
    private val preferencesService: PreferencesService
) : UserSession {
    /**
     * The initial value is read through the getters, so it reflects what is persisted: it is true
     * only when both the stored user id and the stored workgroup id are nonzero.
     */
    private val _loggedIn = MutableStateFlow(userId != 0L && workgroupId != 0L)

    override val loggedIn = _loggedIn.asStateFlow()

    override var allowsAnalytics = true
    override var allowsCrashlytics = true

    override var needsSelectWorkgroup = false

    override var refreshTokenExpired = false

    /**
     * Values are kept in memory and persisted through the configurator.
     * Reads fall back to the configurator while the in-memory value is unset.
     */
    override var baseUrl: String
        get() = getString(_baseUrl, "BaseURL")
        set(value) {
            setString(value, { _baseUrl = it }, "BaseURL")
        }

    /**
     * Empty when no base URL is set; otherwise only the host of the parsed URL, without scheme,
     * port or path.
     */
    override val hostName get() = baseUrl.takeIf { it.isNotEmpty() }?.let { URLBuilder().takeFrom(it).host } ?: ""

    override val userId: Long
        get() = getLong(_userId, SessionUserIdKey)
    private fun setUserId(value: Long) {
        setLong(value, { _userId = it }, SessionUserIdKey)
    }

    override val username: String
        get() = getString(_username, SessionUsernameKey)
    private fun setUsername(value: String) {
        setString(value, { _username = it }, SessionUsernameKey)
    }

    override val userEmail: String
        get() = getString(_userEmail, SessionUserEmailKey)
    private fun setUserEmail(value: String) {
        setString(value, { _userEmail = it }, SessionUserEmailKey)
    }

    override val emailDomain get() = with(StringExtensions) { userEmail.getEmailDomain() }

    override val userInitials get() = with(StringExtensions) { username.getInitials() }

    override var workgroupId: Long
        get() = getLong(_workgroupId, SessionWorkgroupIdKey)
        set(value) {
            setLong(value, { _workgroupId = it }, SessionWorkgroupIdKey)
        }

    override var workgroupName: String
        get() = getString(_workgroupName, SessionWorkgroupNameKey)
        set(value) {
            setString(value, { _workgroupName = it }, SessionWorkgroupNameKey)
        }

    override var databaseName: String
        get() = getString(_databaseName, SessionDatabaseNameKey)
        set(value) {
            setString(value, { _databaseName = it }, SessionDatabaseNameKey)
        }

    override fun start(token: String) {
        // The comparison runs before the new token is saved. A token that differs from the stored
        // one, or no selected workgroup (id 0), means the user must pick a workgroup again.
        needsSelectWorkgroup = configurator.getSetting(SessionTokenKey) != token || workgroupId == UNCONFIGURED_LONG
        configurator.setSetting(SessionTokenKey, token)
    }

    /**
     * Clears the ids and names, forces workgroup selection, blanks the stored token and returns
     * preferences to the default module. It emits false last, so listeners only see the cleared
     * state.
     */
    override suspend fun reset() {
        setUserId(UNCONFIGURED_LONG)
        setUsername("")
        workgroupId = UNCONFIGURED_LONG
        workgroupName = ""

        needsSelectWorkgroup = true

        configurator.setSetting(SessionTokenKey, "")

        preferencesService.selectDefaultModule()

        sendLoggedInMessage(false)
    }


    override fun setUser(id: Long, username: String, email: String) {
        setUserId(id)
        setUsername(username)
        setUserEmail(email)
    }

    override suspend fun setWorkgroup(workgroupId: Long, workgroupName: String) {
        this.workgroupId = workgroupId
        this.workgroupName = workgroupName
        needsSelectWorkgroup = false

        // Emits true only after the workgroup is stored, so listeners that read workgroupId see
        // the new value.
        sendLoggedInMessage(true)
    }

    private suspend fun sendLoggedInMessage(isLoggedIn: Boolean) {
        // A state flow keeps only its latest value and ignores an emit equal to the current one,
        // so a repeated true or false reaches collectors once.
        _loggedIn.emit(isLoggedIn)
    }

    /**
     * 0 in memory counts as unset. For example, a fresh instance with _userId 0 returns
     * configurator.getLong(SessionUserIdKey).
     */
    private fun getLong(inMemoryValue: Long, configuratorKey: String) = if (inMemoryValue == UNCONFIGURED_LONG) configurator.getLong(configuratorKey) else inMemoryValue
    private fun setLong(value: Long, inMemorySetter: (Long) -> Unit, configuratorKey: String) {
        inMemorySetter(value)
        configurator.setLong(configuratorKey, value)
    }

    /**
     * An empty string in memory counts as unset and falls through to the configurator's value for
     * the key.
     */
    private fun getString(inMemoryValue: String, configuratorKey: String) = if (inMemoryValue.isNotEmpty()) inMemoryValue else configurator.getSetting(configuratorKey)
    private fun setString(value: String, inMemorySetter: (String) -> Unit, configuratorKey: String) {
        inMemorySetter(value)
        configurator.setSetting(configuratorKey, value)
    }

    companion object {
        const val SessionUserIdKey = "SessionUserIdKey"
        const val SessionUsernameKey = "SessionUsernameKey"
        const val SessionUserEmailKey = "SessionUserEmailKey"

        const val SessionWorkgroupIdKey = "SessionWorkgroupIdKey"
        const val SessionWorkgroupNameKey = "SessionWorkgroupNameKey"

        const val SessionTokenKey = "SessionTokenKey"

        const val SessionDatabaseNameKey = "SessionDatabaseNameKey"
    }

    /**
     * These fields start unset, so the first reads come from the configurator.
     */
    private var _baseUrl = ""

    private var _userId = UNCONFIGURED_LONG
    private var _username = ""
    private var _userEmail = ""

    private var _workgroupId = UNCONFIGURED_LONG
    private var _workgroupName = ""

    private var _databaseName = ""
}

/**
 * Marks an in-memory long as unset, and is also the value of a cleared user or workgroup id.
 */
internal const val UNCONFIGURED_LONG = 0L
