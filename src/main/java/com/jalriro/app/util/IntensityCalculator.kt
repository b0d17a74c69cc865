/*
 * Computes great-circle distance in km between two lat/lon points with the haversine formula,
 * estimates a 1..12 shaking intensity from magnitude, distance and depth, and maps that value to a
 * Roman-numeral band label.
 */
package com.jalriro.app.util

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Modified Mercalli Intensity estimator and haversine distance calculator.
 */
object IntensityCalculator {

    fun calculateDistanceKm(
        lat1: Double, lon1: Double, lat2: Double, lon2: Double,
    ): Double {
        val earthRadiusKm = 6371.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
            sin(dLon / 2).pow(2)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return earthRadiusKm * c
    }

    /**
     * Estimates MMI from magnitude and the straight-line distance to the hypocentre,
     * clamped to the range 1..12.
     */
    fun estimateMmi(magnitude: Double, distanceKm: Double, depthKm: Double): Double {
        // Surface distance and depth form a right triangle: 30 km away at 40 km depth gives 50 km,
        // which takes the far branch.
        val hypocentralDistance = sqrt(distanceKm.pow(2) + depthKm.pow(2))
        val rawMmi = when {
            hypocentralDistance <= 0.0 -> minOf(12.0, magnitude * 1.5)
            // Example: magnitude 6 at 20 km gives 9 - 2 × log10(30) ≈ 6.05; the far branch uses 3
            // instead of 2, so estimates drop at 50 km.
            hypocentralDistance < 50.0 -> 1.5 * magnitude - log10(hypocentralDistance + 10.0) * 2.0
            else -> maxOf(1.0, 1.5 * magnitude - log10(hypocentralDistance + 10.0) * 3.0)
        }
        return maxOf(1.0, minOf(12.0, rawMmi))
    }

    fun getMmiLabel(mmi: Double): String = when {
        mmi < 3 -> "I-II (Not felt)"
        mmi < 4 -> "III (Weak)"
        mmi < 5 -> "IV (Light)"
        mmi < 6 -> "V (Moderate)"
        mmi < 7 -> "VI (Strong)"
        mmi < 8 -> "VII (Very Strong)"
        mmi < 9 -> "VIII (Severe)"
        mmi < 10 -> "IX (Violent)"
        else -> "X+ (Extreme)"
    }
}
