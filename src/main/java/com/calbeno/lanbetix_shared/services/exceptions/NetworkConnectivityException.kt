/*
 * Exception without message or cause, recognised only by its class.
 */
package com.calbeno.lanbetix_shared.services.exceptions

class NetworkConnectivityException : Exception()
