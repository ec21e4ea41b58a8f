package com.calbeno.lanbetix_shared.services

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class MessageHubImpl : MessageHub {

    /**
     * No replay is configured. Collectors receive only messages published after they start
     * collecting.
     */
    private val _messageFlow = MutableSharedFlow<Any>()
    override val messageFlow: Flow<Any> = _messageFlow.asSharedFlow()

    override fun publish(message: Any) {
        // tryEmit does not suspend, so publish can be called from non-coroutine code. Its result
        // is ignored.
        _messageFlow.tryEmit(message)
    }

}
