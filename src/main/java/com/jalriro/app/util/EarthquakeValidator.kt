package com.jalriro.app.util

import com.jalriro.app.data.api.dto.UsgsFeature
import com.jalriro.app.domain.model.EarthquakeEvent

/**
 * Validates earthquake event data and detects duplicates.
 */
object EarthquakeValidator {

  /** Upper magnitude boundary. */
  private const val MAX_MAGNITUDE = 10.0
  /** Lower magnitude boundary. */
  private const val MIN_MAGNITUDE = -2.0
  /** Accepted earthquake depth limits. */
  private const val MAX_DEPTH_KM = 800.0
  /**
   * Negative depths are rejected.
   */
  private const val MIN_DEPTH_KM = 0.0
  /** Maximum allowed positive timestamp skew (5 min) — reject "from the future" events. */
  private const val MAX_FUTURE_SKEW_MS = 5 * 60 * 1000L

  /**
   * Validates a parsed [EarthquakeEvent] from any source.
   * All checks must pass; a single violation rejects the event entirely.
   */
  fun isValidEvent(event: EarthquakeEvent): Boolean {
    // Magnitude range check
    if (event.magnitude > MAX_MAGNITUDE || event.magnitude < MIN_MAGNITUDE) {
      // Bounds are inclusive, so magnitudes of exactly -2.0 or 10.0 pass.
      return false
    }
    // Depth range check
    if (event.depthKm > MAX_DEPTH_KM || event.depthKm < MIN_DEPTH_KM) {
      return false
    }
    // Reject events reported as coming substantially from the future
    if (event.eventTimeUtc > System.currentTimeMillis() + MAX_FUTURE_SKEW_MS) {
      // Up to 5 minutes (300,000 ms) ahead of the device clock is tolerated, e.g. an event 4
      // minutes ahead passes.
      return false
    }
    // Latitude/longitude range check
    if (event.latitude < -90.0 || event.latitude > 90.0) {
      return false
    }
    if (event.longitude < -180.0 || event.longitude > 180.0) {
      return false
    }
    return true
  }

  /**
   * Returns null instead of defaulting when magnitude or place is missing or there are fewer than
   * 3 coordinates; a null tsunami value counts as 0. The result is not range-checked here, which
   * isValidEvent does.
   */
  fun usgsFeatureToEvent(feature: UsgsFeature): EarthquakeEvent? {
    val p = feature.properties
    val g = feature.geometry
    val magnitude = p.mag ?: return null
    val place = p.place ?: return null
    // GeoJSON: [lng, lat, depth] — guard against malformed/truncated coordinate arrays
    if (g.coordinates.size < 3) return null
    return EarthquakeEvent(
      id = feature.id,
      magnitude = magnitude,
      depthKm = g.coordinates[2].toDouble(),
      latitude = g.coordinates[1].toDouble(),
      longitude = g.coordinates[0].toDouble(),
      placeName = place,
      eventTimeUtc = p.time,
      tsunamiFlag = (p.tsunami ?: 0) > 0,
      source = "usgs",
    )
  }

  /** Returns true if [eventId] is already present in [existingIds]. */
  fun isDuplicate(existingIds: Set<String>, eventId: String): Boolean = existingIds.contains(eventId)
}
