package com.calbeno.lanbetix_shared.services

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class MessageHubImpl : MessageHub {

    /**
     * No replay is configured. Collectors receive only messages published after they start
     * collecting. The buffer lets tryEmit hand a message to collectors without suspending.
     */
    private val _messageFlow = MutableSharedFlow<Any>(extraBufferCapacity = 64)
    override val messageFlow: Flow<Any> = _messageFlow.asSharedFlow()

    override fun publish(message: Any) {
        // tryEmit does not suspend, so publish can be called from non-coroutine code. Its result
        // is ignored: a message is dropped only while the buffer is full.
        _messageFlow.tryEmit(message)
    }

}
