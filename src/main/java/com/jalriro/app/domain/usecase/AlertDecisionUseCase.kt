/*
 * Decides whether an earthquake event should raise an alert and how severe it is, from a magnitude
 * threshold, an optional user location and an alert radius. The decide method filters by magnitude
 * first, then measures distance when both coordinates are known and drops events outside the
 * radius. It estimates intensity (MMI) from magnitude, distance and depth, and passes the result
 * to calculateSeverity. The class has no fields, so one singleton instance serves all callers.
 */
package com.jalriro.app.domain.usecase

import com.jalriro.app.domain.model.AlertDecision
import com.jalriro.app.domain.model.AlertSeverity
import com.jalriro.app.domain.model.EarthquakeEvent
import com.jalriro.app.util.Constants
import com.jalriro.app.util.IntensityCalculator

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Domain-level alert decision — pure logic with no Android dependencies.
 */
@Singleton
class AlertDecisionUseCase @Inject constructor() {

    data class AlertConfig(
        val minMagnitude: Double = Constants.DEFAULT_MIN_MAGNITUDE,
        val alertRadiusKm: Int = Constants.DEFAULT_ALERT_RADIUS_KM,
        val userLat: Double? = null,
        val userLon: Double? = null
    )

    fun decide(event: EarthquakeEvent, config: AlertConfig): AlertDecision {
        /**
         * The comparison is strict, so an event exactly at minMagnitude passes. Rejected events
         * carry neither distance nor intensity.
         */
        if (event.magnitude < config.minMagnitude) {
            return AlertDecision(false, AlertSeverity.GREEN, null, null)
        }

        /**
         * Distance exists only when both coordinates are set. With either one missing, the radius
         * check is skipped and severity falls back to magnitude alone.
         */
        val distKm = if (config.userLat != null && config.userLon != null) {
            IntensityCalculator.calculateDistanceKm(
                config.userLat, config.userLon, event.latitude, event.longitude
            )
        } else null

        /**
         * An event exactly at the radius distance still goes on to severity.
         */
        if (distKm != null && distKm > config.alertRadiusKm) {
            return AlertDecision(false, AlertSeverity.GREEN, distKm, null)
        }

        val mmi = distKm?.let {
            IntensityCalculator.estimateMmi(event.magnitude, it, event.depthKm)
        }

        val severity = calculateSeverity(event.magnitude, mmi, distKm, event.tsunamiFlag)
        return AlertDecision(
            shouldAlert = severity != AlertSeverity.GREEN,
            severity = severity,
            estimatedDistanceKm = distKm,
            estimatedIntensity = mmi?.let { IntensityCalculator.getMmiLabel(it) }
        )
    }

    /**
     * A tsunami flag outranks everything else. When a location produced an MMI, only the MMI
     * thresholds apply; otherwise magnitude thresholds apply. Example: magnitude 6.5 with no
     * location gives YELLOW, but the same event within the radius at MMI 2.8 gives GREEN, so
     * shouldAlert is false.
     */
    private fun calculateSeverity(
        magnitude: Double,
        mmi: Double?,
        distKm: Double?,
        tsunami: Boolean
    ): AlertSeverity = when {
        tsunami -> AlertSeverity.RED
        mmi != null && mmi >= 7.0 -> AlertSeverity.RED
        mmi != null && mmi >= 5.0 -> AlertSeverity.ORANGE
        mmi != null && mmi >= 3.0 -> AlertSeverity.YELLOW
        mmi == null && magnitude >= 8.0 -> AlertSeverity.RED
        mmi == null && magnitude >= 7.0 -> AlertSeverity.ORANGE
        mmi == null && magnitude >= 6.0 -> AlertSeverity.YELLOW
        else -> AlertSeverity.GREEN
    }
}
