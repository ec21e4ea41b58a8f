/*
 * Turns the injected session's login flow into RootState updates for a callback. Construction
 * launches a main-dispatcher collection of userSession.loggedIn, and each value sets loggedIn and
 * marks loaded true.
 */
package com.calbeno.lanbetix_shared.root.viewmodel

import com.calbeno.lanbetix_shared.auth.domain.UserSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RootViewModel(var onStateChanged: (RootState) -> Unit = {}) : KoinComponent {

    constructor() : this({})

    private val userSession: UserSession by inject()
    private val viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    var state = RootState()
        set(value) {
            field = value
            // Runs on every assignment, even when the new state equals the old one, and a callback
            // assigned later sees only later states.
            onStateChanged(value)
        }

    private var stateJob: Job = viewModelScope.launch {
        println("RootViewModel: userSession.loggedIn.collect")
        userSession.loggedIn.collect {
            println("RootViewModel: userSession.loggedIn.collect: $it")
            state = state.copy(
                loggedIn = it, loaded = true
            )
        }
    }
}
