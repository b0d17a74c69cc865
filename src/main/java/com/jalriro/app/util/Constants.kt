/*
 * Holds compile-time constants used across the app: data source base URLs, timing intervals,
 * magnitude and radius thresholds, notification channel and work names, storage names, and cache
 * and battery limits.
 */
package com.jalriro.app.util

/**
 * App-wide constants.
 */
object Constants {
    // Data Sources
    const val USGS_BASE_URL = "https://earthquake.usgs.gov/earthquakes/feed/v1.0/summary/"
    const val GSIN_BASE_URL = "https://api.gsin.dev/"
    /**
     * The three event-service URLs share the fdsnws/event/1/ path and, like the feed URL, end with
     * a slash.
     */
    const val FDSN_BASE_URL = "https://earthquake.usgs.gov/fdsnws/event/1/"
    const val EMSC_BASE_URL = "https://www.seismicportal.eu/fdsnws/event/1/"
    const val IPGP_BASE_URL = "https://ws.ipgp.fr/fdsnws/event/1/"

    // Polling Intervals (ms)
    const val POLL_INTERVAL_MAX_SPEED_MS = 15_000L
    /**
     * All polling values are milliseconds, ordered from fastest to slowest: 15, 60, 120 and 180
     * seconds.
     */
    const val POLL_INTERVAL_NORMAL_MS = 60_000L
    const val POLL_INTERVAL_POWER_SAVE_MS = 120_000L
    const val POLL_INTERVAL_CRITICAL_BATTERY_MS = 180_000L

    // Alarm Manager
    const val ALARM_MANAGER_INTERVAL_MS = 600_000L
    /**
     * The interval above, 600_000 ms, is 10 minutes.
     */
    const val ALARM_MANAGER_REQUEST_CODE = 2001

    // Magnitude Thresholds
    const val DEFAULT_MIN_MAGNITUDE = 2.5
    const val AFTERSHOCK_ALERT_THRESHOLD = 4.0
    const val AFTERSHOCK_MAIN_THRESHOLD = 5.0
    /**
     * Suppression is in hours, not milliseconds, so 24 is one day.
     */
    const val AFTERSHOCK_SUPPRESSION_HOURS = 24

    // Default Radius
    const val DEFAULT_ALERT_RADIUS_KM = 200

    // Notification Channel IDs
    const val EARTHQUAKE_ALERT_CHANNEL_ID = "earthquake_alert"
    const val EARTHQUAKE_INFO_CHANNEL_ID = "earthquake_info"
    const val APP_STATUS_CHANNEL_ID = "app_status"
    const val HEALTH_CHANNEL_ID = "health_status"

    // Foreground Service
    const val FOREGROUND_SERVICE_ID = 1001

    // WorkManager
    const val WORK_MANAGER_PERIODIC_NAME = "earthquake_poll_backup"
    /**
     * This one is in minutes, not milliseconds: 15L is a quarter hour.
     */
    const val WORK_MANAGER_INTERVAL_MIN = 15L

    // Database
    const val DB_NAME = "jalriro_db"

    // DataStore
    const val DATASTORE_NAME = "jalriro_prefs"

    // Cache
    const val CACHE_MAX_AGE_DAYS = 1
    const val CACHE_MAX_EVENTS = 200

    // Battery
    const val BATTERY_LOW_THRESHOLD = 20
    /**
     * Battery thresholds are percentages, with critical (10) below low (20).
     */
    const val BATTERY_CRITICAL_THRESHOLD = 10

    // Source failover threshold
    const val SOURCE_FAILOVER_THRESHOLD = 3

    // Maximum alert age: 10 minutes = 600,000ms.
    const val ALERT_MAX_AGE_MS = 600_000L

    // Max emergency contacts
    const val MAX_EMERGENCY_CONTACTS = 5
}
