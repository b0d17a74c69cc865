package com.jalriro.app.service

import android.content.Intent
import android.os.BatteryManager
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.jalriro.app.R
import com.jalriro.app.data.repository.EarthquakeRepository
import com.jalriro.app.data.repository.SettingsRepository
import com.jalriro.app.domain.usecase.AlertDecisionUseCase
import com.jalriro.app.util.Constants
import com.jalriro.app.util.LocationUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Foreground service that polls the seismic sources at the power mode's interval and alerts on
 * new events.
 */
@AndroidEntryPoint
class EarthquakePollService : Hilt_EarthquakePollService() {

    @Inject lateinit var earthquakeRepository: EarthquakeRepository
    @Inject lateinit var settingsRepository: SettingsRepository
    @Inject lateinit var alertDecisionUseCase: AlertDecisionUseCase
    @Inject lateinit var alertNotificationManager: AlertNotificationManager
    @Inject lateinit var healthMonitor: HealthMonitor
    @Inject lateinit var locationUtils: LocationUtils

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var pollJob: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = NotificationCompat.Builder(this, Constants.APP_STATUS_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_alert_red)
            .setContentTitle(getString(R.string.foreground_service_title))
            .setContentText(getString(R.string.foreground_service_text))
            .setOngoing(true)
            .build()
        startForeground(Constants.FOREGROUND_SERVICE_ID, notification)
        // A second start while the loop runs only refreshes the notification.
        if (pollJob?.isActive != true) {
            pollJob = scope.launch {
                healthMonitor.reportServiceAlive(true)
                while (isActive) {
                    poll()
                    delay(pollIntervalMs())
                }
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        healthMonitor.reportServiceAlive(false)
        super.onDestroy()
    }

    /** One poll: location, fetch, alerts for fresh events, and the report to HealthMonitor. */
    internal suspend fun poll() {
        locationUtils.getLastKnownLocation()?.let {
            settingsRepository.setLastLocation(it.latitude, it.longitude)
        }
        val newEvents = try {
            earthquakeRepository.fetchLatestEvents()
        } catch (e: Exception) {
            null
        }
        val config = AlertDecisionUseCase.AlertConfig(
            minMagnitude = settingsRepository.getMinMagnitude() ?: Constants.DEFAULT_MIN_MAGNITUDE,
            alertRadiusKm = settingsRepository.getAlertRadius() ?: Constants.DEFAULT_ALERT_RADIUS_KM,
            userLat = settingsRepository.getUserLat(),
            userLon = settingsRepository.getUserLon()
        )
        val now = System.currentTimeMillis()
        newEvents.orEmpty()
            .filter { now - it.eventTimeUtc <= Constants.ALERT_MAX_AGE_MS }
            .forEach { event ->
                val decision = alertDecisionUseCase.decide(event, config)
                if (decision.shouldAlert) alertNotificationManager.sendAlertNotification(event, decision)
            }
        val sources = earthquakeRepository.lastSourceResults
        healthMonitor.reportPoll(
            success = newEvents != null && sources.values.any { it },
            sourcesOnline = sources,
            cachedEventsCount = earthquakeRepository.getCachedCount()
        )
    }

    private suspend fun pollIntervalMs(): Long {
        val battery = getSystemService(BATTERY_SERVICE) as BatteryManager
        val level = battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        if (level in 1..Constants.BATTERY_CRITICAL_THRESHOLD && !battery.isCharging) {
            return Constants.POLL_INTERVAL_CRITICAL_BATTERY_MS
        }
        return when (settingsRepository.getPowerMode()) {
            "max_speed" -> Constants.POLL_INTERVAL_MAX_SPEED_MS
            "power_saving" -> Constants.POLL_INTERVAL_POWER_SAVE_MS
            else -> Constants.POLL_INTERVAL_NORMAL_MS
        }
    }
}
