package com.jalriro.app.service

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.jalriro.app.data.repository.SettingsRepository
import com.jalriro.app.util.ConnectivityObserver
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Holds the app's health: the poll service's reports, and what checkNow reads itself.
 */
@Singleton
class HealthMonitor @Inject constructor(
    @ApplicationContext private val context: Context,
    private val settingsRepository: SettingsRepository,
    private val connectivityObserver: ConnectivityObserver,
    private val alertNotificationManager: AlertNotificationManager
) {
    private val _status = MutableStateFlow(HealthStatus())
    val status: StateFlow<HealthStatus> = _status.asStateFlow()

    fun reportServiceAlive(alive: Boolean) {
        _status.update { it.copy(serviceAlive = alive) }
    }

    /** One finished poll. sourcesOnline holds, by source name, whether its last fetch succeeded. */
    fun reportPoll(success: Boolean, sourcesOnline: Map<String, Boolean>, cachedEventsCount: Int) {
        val before = _status.value
        _status.update {
            it.copy(
                serviceAlive = true,
                lastPollTime = System.currentTimeMillis(),
                lastPollSuccess = success,
                pollCount = it.pollCount + 1,
                sourcesOnline = sourcesOnline,
                cachedEventsCount = cachedEventsCount
            )
        }
        // Told once when polling starts failing, not on every failed poll.
        if (!success && (before.pollCount == 0 || before.lastPollSuccess)) {
            alertNotificationManager.sendAppStatusNotification(
                "Earthquake feeds unreachable",
                "No seismic source answered the last poll. Alerts may be delayed."
            )
        }
    }

    /** Re-reads connectivity, grants and stored settings, and lists what is wrong in errors. */
    suspend fun checkNow() {
        val online = withContext(Dispatchers.IO) { connectivityObserver.isCurrentlyOnline() }
        val notifications = NotificationManagerCompat.from(context).areNotificationsEnabled() &&
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || granted(Manifest.permission.POST_NOTIFICATIONS))
        val location = granted(Manifest.permission.ACCESS_FINE_LOCATION) ||
            granted(Manifest.permission.ACCESS_COARSE_LOCATION)
        val power = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val gsinKey = !settingsRepository.getGsinApiKey().isNullOrBlank()
        val lat = settingsRepository.getUserLat()
        val lon = settingsRepository.getUserLon()
        _status.update {
            it.copy(
                isOnline = online,
                notificationsAllowed = notifications,
                locationAllowed = location,
                batteryOptimizationGranted = power.isIgnoringBatteryOptimizations(context.packageName),
                dndOverrideGranted = nm.isNotificationPolicyAccessGranted,
                gsinKeyConfigured = gsinKey,
                userLat = lat,
                userLon = lon,
                errors = buildList {
                    if (!online) add("No internet connection")
                    if (!notifications) add("Notifications are blocked")
                    if (!location) add("Location permission denied")
                    if (!it.serviceAlive) add("Background service is not running")
                    if (it.pollCount > 0 && !it.lastPollSuccess) add("Last poll failed")
                }
            )
        }
    }

    private fun granted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
