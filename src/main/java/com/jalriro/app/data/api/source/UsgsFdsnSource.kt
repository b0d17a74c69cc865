/*
 * Fetches recent earthquakes from the FDSN query endpoint and returns them as EarthquakeEvent
 * objects that pass EarthquakeValidator. fetchLatest builds a UTC start time two hours back and
 * reads the saved coordinates. With both coordinates present it calls queryRegion with a clamped
 * box; otherwise it runs a worldwide query. Both paths convert features through featureToEvent,
 * and any exception during the query or conversion yields an empty list.
 */
package com.jalriro.app.data.api.source

import com.jalriro.app.data.api.FdsnApiService
import com.jalriro.app.data.api.SeismicDataSource
import com.jalriro.app.data.api.dto.FdsnFeature
import com.jalriro.app.data.repository.SettingsRepository
import com.jalriro.app.domain.model.EarthquakeEvent
import com.jalriro.app.util.EarthquakeValidator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton

/**
 * USGS FDSN Event Web Service.
 *
 * Two-tier region strategy:
 *  - Saved user location → ±10° bounding box around it, any magnitude, last 2h.
 *  - No saved location → any magnitude worldwide, last 2h.
 */
@Singleton
class UsgsFdsnSource @Inject constructor(
    private val fdsnApi: FdsnApiService,
    private val settingsRepository: SettingsRepository
) : SeismicDataSource {

    override val name = "usgs_fdsn"

    private companion object {
        /**
         * Added to and subtracted from both latitude and longitude; for example, lon 175 gives
         * minLon 165 with maxLon clamped to 180, so the box is cut off at ±180 rather than
         * continuing past it.
         */
        private const val BOX_HALF_SIDE = 10.0 // ±10° ≈ 1100 km
        private const val TWO_HOURS_MS = 2 * 60 * 60 * 1000L
    }

    override suspend fun fetchLatest(): List<EarthquakeEvent> {
        // The pattern has no zone suffix, so the UTC time zone set on the next line is what makes
        // the start string UTC.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val startTime = sdf.format(Date(System.currentTimeMillis() - TWO_HOURS_MS))

        val lat = settingsRepository.getUserLat()
        val lon = settingsRepository.getUserLon()

        val events = try {
            // The box is used only when both values are saved; a single saved coordinate falls
            // through to the worldwide query.
            if (lat != null && lon != null) {
                // Saved location → bounding-box query around it
                val minLat = (lat - BOX_HALF_SIDE).coerceAtLeast(-90.0)
                val maxLat = (lat + BOX_HALF_SIDE).coerceAtMost(90.0)
                val minLon = (lon - BOX_HALF_SIDE).coerceAtLeast(-180.0)
                val maxLon = (lon + BOX_HALF_SIDE).coerceAtMost(180.0)
                queryRegion(minLat, maxLat, minLon, maxLon, startTime)
            } else {
                // No saved location → worldwide query, last 2h
                val response = fdsnApi.query(
                    startTime = startTime,
                    minMagnitude = 0.0,
                    orderBy = "time",
                    limit = 200
                )
                response.features.mapNotNull { featureToEvent(it) }
            }
        } catch (_: Exception) {
            // Silently return empty on any error
            emptyList()
        }

        return events.filter { EarthquakeValidator.isValidEvent(it) }
    }

    private suspend fun queryRegion(
        minLat: Double, maxLat: Double,
        minLon: Double, maxLon: Double,
        startTime: String
    ): List<EarthquakeEvent> {
        // Both branches ask for at most 200 events at magnitude 0 or above, ordered by time.
        val response = fdsnApi.query(
            startTime = startTime,
            minMagnitude = 0.0,
            minLat = minLat,
            maxLat = maxLat,
            minLon = minLon,
            maxLon = maxLon,
            orderBy = "time",
            limit = 200
        )
        return response.features.mapNotNull { featureToEvent(it) }
    }

    /**
     * Returns null when properties, geometry, coordinates, magnitude or time is missing, or when
     * fewer than three coordinates are present. Coordinates are read as longitude, latitude,
     * depth. A missing id is replaced from time and magnitude, so time 1000 and mag 4.5 give
     * "fdsn_1000_4.5". A missing tsunami value counts as 0, which maps to false.
     */
    private fun featureToEvent(feature: FdsnFeature): EarthquakeEvent? {
        val props = feature.properties ?: return null
        val geo = feature.geometry ?: return null
        val coords = geo.coordinates ?: return null
        if (coords.size < 3) return null

        val mag = props.mag ?: return null
        val place = props.place ?: "Unknown"
        val time = props.time ?: return null

        return EarthquakeEvent(
            id = feature.id ?: "fdsn_${time}_$mag",
            magnitude = mag,
            depthKm = coords[2],
            latitude = coords[1],
            longitude = coords[0],
            placeName = place,
            eventTimeUtc = time,
            tsunamiFlag = (props.tsunami ?: 0) > 0,
            source = "usgs_fdsn"
        )
    }
}
