/*
 * Contract for asking whether the device can reach a network.
 */
package com.calbeno.lanbetix_shared.services

interface NetworkConnection {
    fun canConnectToNetwork(): Boolean
}
