package com.jalriro.app.domain.model

/**
 * Result of deciding whether to alert for an event. Free of Android types.
 */
data class AlertDecision(
    val shouldAlert: Boolean,
    val severity: AlertSeverity,
    val estimatedDistanceKm: Double?,
    val estimatedIntensity: String?,
)
