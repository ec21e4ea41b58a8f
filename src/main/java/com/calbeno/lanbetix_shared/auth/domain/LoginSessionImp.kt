/*
 * Keeps the username and password in memory, readable by anyone but settable only through setUser.
 * MFA verification is published by emitting on a shared flow from a coroutine launched on the main
 * dispatcher.
 */
package com.calbeno.lanbetix_shared.auth.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

internal class LoginSessionImp : LoginSession {
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override var username: String = ""
        private set

    override var password: String = ""
        private set

    /**
     * With replay 0, collectors that subscribe after an emission never receive it.
     */
    private val _mfaVerified = MutableSharedFlow<Unit>(replay = 0)
    override val mfaVerified: SharedFlow<Unit> = _mfaVerified

    override fun setUser(username: String, password: String) {
        this.username = username
        this.password = password
    }

    override fun setMfaVerified() {
        coroutineScope.launch {
            _mfaVerified.emit(Unit)
        }
    }
}
