/*
 * Turns failures into a small set of view error states, each tagged with an integer. fromException
 * tests an exception in a fixed order and falls back to Generic, while fromInt maps a stored
 * integer back to its state.
 */
package com.calbeno.lanbetix_shared.helpers

import com.calbeno.lanbetix_shared.services.exceptions.AccessDeniedException
import com.calbeno.lanbetix_shared.services.exceptions.NetworkConnectivityException
import com.calbeno.lanbetix_shared.services.exceptions.NoDataException

import io.ktor.client.network.sockets.SocketTimeoutException

/**
 * View Error States
 */

enum class ViewError(val value: Int) {
    None(0),
    AccessDenied(1),
    NoInternet(2),
    NoData(3),
    Generic(4);

    companion object {
        /**
         * Throws NoSuchElementException when no entry has the value, such as fromInt(5); only 0 to
         * 4 resolve.
         */
        fun fromInt(value: Int) = entries.first { it.value == value }

        fun fromException(exception: Exception): ViewError {
            // Order matters: the connectivity checks run first, so an AccessDeniedException whose
            // message contains "Unable to resolve host" comes back as NoInternet, not
            // AccessDenied.
            return when {
                exception is SocketTimeoutException -> NoInternet
                exception is NetworkConnectivityException -> NoInternet
                // Connectivity failures recognised by their message text
                exception.isConnectivityException() -> NoInternet
                exception is AccessDeniedException -> AccessDenied
                exception is NoDataException -> NoData
                else -> Generic
            }
        }

        /**
         * Check if the exception is a connectivity-related error,
         * judged by the text of its cause and message
         */
        private fun Exception.isConnectivityException(): Boolean {
            // A null cause or message becomes the text "null" and matches nothing.
            val causeString = this.cause.toString()
            val messageString = this.message.toString()

            val hasFailedToConnect = causeString.contains("failed to connect to") ||
                    messageString.contains("failed to connect to")
            val hasUnableToResolve = causeString.contains("Unable to resolve host") ||
                    messageString.contains("Unable to resolve host")
            val hasOffline = causeString.contains("appears to be offline") ||
                    messageString.contains("appears to be offline")
            val hasNetworkLost = causeString.contains("The network connection was lost") ||
                    messageString.contains("The network connection was lost")

            // Matching is by case-sensitive substring, so "Failed to connect to" with a capital F
            // is not caught.
            return hasFailedToConnect || hasUnableToResolve || hasOffline || hasNetworkLost
        }
    }
}
