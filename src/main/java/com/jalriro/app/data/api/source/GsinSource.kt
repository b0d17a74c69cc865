/*
 * Queries the GSIN API for up to 50 recent events at or above the user's minimum magnitude and
 * maps them to EarthquakeEvent values tagged "gsin". Fetching needs the shared apiKey to be set
 * first. When a user position is saved, events outside the alert radius are discarded. A blank key
 * or any exception during the request or mapping yields an empty list.
 */
package com.jalriro.app.data.api.source

import com.jalriro.app.data.api.GsinApiService
import com.jalriro.app.data.api.SeismicDataSource
import com.jalriro.app.data.repository.SettingsRepository
import com.jalriro.app.domain.model.EarthquakeEvent
import com.jalriro.app.util.EarthquakeValidator
import com.jalriro.app.util.Constants
import com.jalriro.app.util.IntensityCalculator
import javax.inject.Inject
import javax.inject.Singleton

/**
 * GSIN REST API data source.
 * Requires an API key; returns nothing while the key is blank.
 */
@Singleton
class GsinSource @Inject constructor(
    private val gsinApi: GsinApiService,
    private val settingsRepository: SettingsRepository
) : SeismicDataSource {

    override val name = "gsin"

    companion object {
        @Volatile
        var apiKey: String = ""
    }

    override suspend fun fetchLatest(): List<EarthquakeEvent> {
        if (apiKey.isBlank()) return emptyList()

        val userMinMag = settingsRepository.getMinMagnitude()
        val userLat = settingsRepository.getUserLat()
        val userLon = settingsRepository.getUserLon()
        // Falls back to Constants.DEFAULT_ALERT_RADIUS_KM when no radius is saved.
        val alertRadius = settingsRepository.getAlertRadius() ?: Constants.DEFAULT_ALERT_RADIUS_KM

        return try {
            val response = gsinApi.getRecent(apiKey = apiKey, minMagnitude = userMinMag, limit = 50)
            // The payload may carry its list under events or data, and events wins when both are
            // present.
            val events = response.events ?: response.data ?: emptyList()

            // Each field tries its alternate names in turn; events missing magnitude, coordinates
            // or time are dropped, while depth and place get defaults.
            events.mapNotNull { event ->
                val mag = event.magnitude ?: event.mag ?: return@mapNotNull null
                val lat = event.latitude ?: event.lat ?: return@mapNotNull null
                val lon = event.longitude ?: event.lon ?: return@mapNotNull null
                val depth = event.depthKm ?: event.depth ?: 10.0
                val time = event.timestamp ?: event.time ?: return@mapNotNull null
                val place = event.location ?: event.region ?: event.place ?: "Unknown"

                // Client-side radius filtering
                if (userLat != null && userLon != null) {
                    // For example, a quake 150 km away with a 100 km radius is skipped, and with
                    // no saved position every event passes.
                    val dist = IntensityCalculator.calculateDistanceKm(userLat, userLon, lat, lon)
                    if (dist > alertRadius) return@mapNotNull null
                }

                // The fallback id combines time, magnitude and latitude.
                val id = event.id ?: "${time}_${mag}_${lat}"

                EarthquakeEvent(
                    id = "gsin_$id",
                    magnitude = mag,
                    depthKm = depth,
                    latitude = lat,
                    longitude = lon,
                    placeName = place,
                    eventTimeUtc = time,
                    tsunamiFlag = false,
                    source = "gsin"
                )
            }.filter { EarthquakeValidator.isValidEvent(it) }
        } catch (e: Exception) {
            // Request and mapping errors both end up as an empty list, so callers cannot tell a
            // failure from a quiet period.
            emptyList()
        }
    }
}
