/*
 * Plain JVM tests of the rules behind alerts, with no Android runner. quake builds an event at the
 * same point as the home config, timed now and with no tsunami, and each case changes one field.
 * The first test walks AlertDecisionUseCase through magnitude, distance and tsunami cases, with
 * and without a user location. The other two pin IntensityCalculator's distance, shaking estimate,
 * clamping and labels, and EarthquakeValidator's inclusive field bounds.
 */
package com.jalriro.app

import com.jalriro.app.domain.model.AlertSeverity
import com.jalriro.app.domain.model.EarthquakeEvent
import com.jalriro.app.domain.usecase.AlertDecisionUseCase
import com.jalriro.app.domain.usecase.AlertDecisionUseCase.AlertConfig
import com.jalriro.app.util.EarthquakeValidator
import com.jalriro.app.util.IntensityCalculator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 14: the rules the alerts rest on. */
class RulesTest {
    private val useCase = AlertDecisionUseCase()
    /**
     * By default the quake sits exactly at home, so the distance is zero unless lat or lon is
     * changed.
     */
    private fun quake(mag: Double, lat: Double = 18.5, lon: Double = -69.9, depth: Double = 10.0, tsunami: Boolean = false,
                      time: Long = System.currentTimeMillis()) =
        EarthquakeEvent("id", mag, depth, lat, lon, "Somewhere", time, tsunami, "test")

    @Test
    fun severityFollowsEstimatedShakingWithALocationAndMagnitudeWithout() {
        // A 500 km radius: lat 21.0 (about 278 km north) is inside it, and lat 30.0 (about 1,279
        // km) is outside.
        val home = AlertConfig(minMagnitude = 2.5, alertRadiusKm = 500, userLat = 18.5, userLon = -69.9)
        // Below the minimum magnitude: no alert, whatever else.
        assertEquals(false to AlertSeverity.GREEN, useCase.decide(quake(2.4, tsunami = true), home).let { it.shouldAlert to it.severity })
        // Right underneath, 10 km deep: MMI ≈ 7.9, RED, with distance and label.
        val near = useCase.decide(quake(7.0), home)
        assertEquals(AlertSeverity.RED, near.severity)
        assertTrue(near.shouldAlert)
        assertEquals(0.0, near.estimatedDistanceKm!!, 1e-9)
        assertEquals("VII (Very Strong)", near.estimatedIntensity)
        // M5 about 20 km away at 10 km depth: MMI ≈ 4.5, YELLOW.
        assertEquals(AlertSeverity.YELLOW, useCase.decide(quake(5.0, lat = 18.68), home).severity)
        // Farther than the radius: no alert even for a tsunami.
        val far = useCase.decide(quake(8.5, lat = 30.0, tsunami = true), home)
        assertFalse(far.shouldAlert)
        assertNull(far.estimatedIntensity)
        // Inside the radius, a tsunami is RED even when the shaking is weak.
        assertEquals(AlertSeverity.RED, useCase.decide(quake(4.0, lat = 21.0, tsunami = true), home).severity)
        // Weak shaking only: GREEN, no alert.
        assertFalse(useCase.decide(quake(3.0, lat = 21.0), home).shouldAlert)

        // Without a location, magnitude alone decides.
        val nowhere = AlertConfig()
        // With no location, the severity steps down with magnitude: 8.0 is RED, 7.5 ORANGE, 6.0
        // YELLOW and 5.9 GREEN.
        assertEquals(
            listOf(AlertSeverity.RED, AlertSeverity.ORANGE, AlertSeverity.YELLOW, AlertSeverity.GREEN),
            listOf(8.0, 7.5, 6.0, 5.9).map { useCase.decide(quake(it), nowhere).severity }
        )
        // Without a location there is no distance to report.
        assertNull(useCase.decide(quake(8.0), nowhere).estimatedDistanceKm)
    }

    @Test
    fun intensityDropsWithDistanceAndStaysInRange() {
        // One degree of latitude along a meridian is about 111.19 km on a sphere of radius 6371
        // km.
        assertEquals(111.19, IntensityCalculator.calculateDistanceKm(0.0, 0.0, 1.0, 0.0), 0.01)
        // M5 at 20 km with no depth gives 4.55, which rounds to the YELLOW case above.
        assertEquals(4.55, IntensityCalculator.estimateMmi(5.0, 20.0, 0.0), 0.01)
        // A far, small quake is clamped to 1.0, and a huge quake right underneath is clamped to
        // 12.0 (next line).
        assertEquals(1.0, IntensityCalculator.estimateMmi(3.0, 5000.0, 10.0), 0.0)
        assertEquals(12.0, IntensityCalculator.estimateMmi(9.5, 0.0, 0.0), 0.0)
        // Three label bands: just under 3 is not felt, 5 is V, and 10 or more is X+.
        assertEquals(listOf("I-II (Not felt)", "V (Moderate)", "X+ (Extreme)"), listOf(2.9, 5.0, 10.0).map { IntensityCalculator.getMmiLabel(it) })
    }

    @Test
    fun validatorRejectsEachOutOfRangeField() {
        // The bounds are inclusive: magnitude -2 to 10, depth 0 to 800, lat ±90 and lon ±180 all
        // pass, while 0.1 past each one fails.
        assertTrue(EarthquakeValidator.isValidEvent(quake(10.0, depth = 800.0)))
        assertTrue(EarthquakeValidator.isValidEvent(quake(-2.0, lat = -90.0, lon = 180.0, depth = 0.0)))
        listOf(
            quake(10.1), quake(-2.1), quake(5.0, depth = 800.1), quake(5.0, depth = -0.1),
            quake(5.0, lat = 90.1), quake(5.0, lon = -180.1),
            quake(5.0, time = System.currentTimeMillis() + 6 * 60_000),
        ).forEach { assertFalse("$it", EarthquakeValidator.isValidEvent(it)) }
    }
}
