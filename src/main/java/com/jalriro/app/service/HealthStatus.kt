/*
 * Holds one immutable snapshot of a service's health: polling results, per-source online flags,
 * granted permissions, user coordinates, key setup, cached event count and collected error
 * messages.
 */
package com.jalriro.app.service

/**
 * Every field defaults to false, null, zero or empty, so HealthStatus() reports nothing alive,
 * polled or granted; as a data class, a changed snapshot comes from copy().
 */
data class HealthStatus(
    val serviceAlive: Boolean = false,
    val lastPollTime: Long? = null,
    val lastPollSuccess: Boolean = false,
    val pollCount: Int = 0,
    val sourcesOnline: Map<String, Boolean> = emptyMap(),
    val isOnline: Boolean = false,
    val batteryOptimizationGranted: Boolean = false,
    val dndOverrideGranted: Boolean = false,
    val notificationsAllowed: Boolean = false,
    val locationAllowed: Boolean = false,
    val userLat: Double? = null,
    val userLon: Double? = null,
    val gsinKeyConfigured: Boolean = false,
    val cachedEventsCount: Int = 0,
    val errors: List<String> = emptyList()
)
