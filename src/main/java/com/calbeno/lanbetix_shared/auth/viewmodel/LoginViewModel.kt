package com.calbeno.lanbetix_shared.auth.viewmodel

/**
 * NetworkReachabilityException has no message of its own, so this text supplies one.
 */
const val NETWORK_UNAVAILABLE_ERROR_MESSAGE =
    "The network is currently unavailable. Please check your connection and try again."
