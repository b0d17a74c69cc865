package com.jalriro.app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.InetSocketAddress
import java.net.Socket
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Wraps ConnectivityManager to provide a reactive Boolean flow of device connectivity.
 *
 * When the platform does not report an internet-capable active network, a lightweight
 * TCP probe is used as a fallback.
 */
@Singleton
class ConnectivityObserver @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Seeded synchronously from platform state only, with no TCP probe, so collectors get a value
     * before any callback fires.
     */
    private val _isOnline = MutableStateFlow(checkCurrentConnectivity())
    val isOnline: StateFlow<Boolean> = _isOnline.asStateFlow()

    /**
     * Receives callbacks only for networks matching the internet-capable request registered in
     * init.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // Re-check the active network; fall back to a TCP probe if it isn't internet-capable.
            updateOnlineState()
        }
        // Losing one matching network re-reads the platform state, so another network that is
        // still up keeps the app online.
        override fun onLost(network: Network) {
            _isOnline.value = checkCurrentConnectivity()
        }
        override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
            // Uses the changed network's own capability directly, without the TCP fallback that
            // onAvailable uses.
            _isOnline.value = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }

    init {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        // Property initializers run in declaration order, so networkCallback must be declared
        // above this init block or a null callback would be registered.
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    private fun checkCurrentConnectivity(): Boolean {
        // A missing active network or missing capabilities both count as offline.
        val active = connectivityManager.activeNetwork ?: return false
        val caps = connectivityManager.getNetworkCapabilities(active) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * Reports online if the API state says so; otherwise falls back to an actual TCP probe.
     */
    private fun updateOnlineState() {
        if (checkCurrentConnectivity()) {
            _isOnline.value = true
        } else {
            _isOnline.value = probeTcpConnectivity()
        }
    }

    /**
     * Quick TCP connection to Google's DNS server as a lightweight connectivity probe.
     * Returns true if a socket to 8.8.8.8:53 can be established within a short timeout.
     */
    private fun probeTcpConnectivity(): Boolean {
        return try {
            val socket = Socket()
            // Blocks the calling thread for up to 3000 ms, and any exception, including a timeout,
            // yields false.
            // The JVM property jalriro.probeAddress (host:port) points the probe elsewhere.
            val (host, port) = System.getProperty("jalriro.probeAddress", "8.8.8.8:53").split(":")
            socket.connect(InetSocketAddress(host, port.toInt()), 3000)
            socket.close()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Synchronous check — returns the current state, but if the cached value says
     * offline, it also does a quick TCP probe as a fallback before returning false.
     */
    fun isCurrentlyOnline(): Boolean {
        // A cached true returns at once, and only a cached false pays for the blocking probe.
        if (_isOnline.value) return true
        val probed = probeTcpConnectivity()
        _isOnline.value = probed  // Update for next call
        return probed
    }

    fun unregister() {
        // Exceptions are swallowed so that calling this when the callback is no longer registered
        // does not throw.
        try { connectivityManager.unregisterNetworkCallback(networkCallback) } catch (e: Exception) { }
    }
}
