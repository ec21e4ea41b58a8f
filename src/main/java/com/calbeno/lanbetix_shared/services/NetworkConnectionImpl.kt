/*
 * Asks the system connectivity service whether the active network uses a cellular, Wi-Fi or
 * ethernet transport.
 */
package com.calbeno.lanbetix_shared.services

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

internal class NetworkConnectionImpl(private val context: Context) : NetworkConnection {
    /**
     * Reading network state requires the ACCESS_NETWORK_STATE permission.
     */
    @SuppressLint("MissingPermission")
    override fun canConnectToNetwork(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, yields false.
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> { return true }
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> { return true }
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> { return true }
        }

        // A network whose only transports are others, such as Bluetooth, yields false.
        return false
    }

}
