/*
 * Fetches recent Caribbean earthquakes from the IPGP API as CSV and turns each row into an
 * EarthquakeEvent. fetchLatest builds a UTC start time two hours back, reads the minimum magnitude
 * from settings, and queries inside a fixed bounding box. parseCsv then splits rows with
 * parseCsvLine, drops unreadable rows and keeps only events EarthquakeValidator accepts. Any
 * failure during the request or reading yields an empty list rather than an exception.
 */
package com.jalriro.app.data.api.source

import com.jalriro.app.data.api.IpGpApiService
import com.jalriro.app.data.api.SeismicDataSource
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
 * Data source that queries the IPGP service for CSV earthquake data
 * in the Caribbean region.
 */
@Singleton
class IpGpSource @Inject constructor(
    private val ipGpApi: IpGpApiService,
    private val settingsRepository: SettingsRepository
) : SeismicDataSource {

    override val name = "ipgp"

    companion object {
        private const val TWO_HOURS_MS = 2L * 60 * 60 * 1000
        // Caribbean region bounding box
        private const val CARIBBEAN_MIN_LAT = 8.0
        private const val CARIBBEAN_MAX_LAT = 28.0
        private const val CARIBBEAN_MIN_LON = -85.0
        private const val CARIBBEAN_MAX_LON = -58.0
    }

    override suspend fun fetchLatest(): List<EarthquakeEvent> {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        // The formatter is set to UTC, so at 12:30:00 UTC the time part of startTime is 10:30:00,
        // with no zone suffix or milliseconds.
        val startTime = sdf.format(Date(System.currentTimeMillis() - TWO_HOURS_MS))

        return try {
            val minMag = settingsRepository.getMinMagnitude()
            // The minimum magnitude is read from settings on every call, so a changed setting
            // applies at the next fetch; limit caps the response at 200 rows.
            val response = ipGpApi.query(
                startTime = startTime,
                minMagnitude = minMag,
                minLat = CARIBBEAN_MIN_LAT,
                maxLat = CARIBBEAN_MAX_LAT,
                minLon = CARIBBEAN_MIN_LON,
                maxLon = CARIBBEAN_MAX_LON,
                limit = 200
            )
            val csv = response.string()
            parseCsv(csv)
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun parseCsv(csv: String): List<EarthquakeEvent> {
        // Blank lines are removed first, so the header skipped below is the first non-blank line.
        val lines = csv.lines().filter { it.isNotBlank() }

        // First line is header, skip it
        return lines.drop(1).mapNotNull { line ->
            try {
                // Expected columns: event id, time, latitude, longitude, depth, magnitude, place
                val parts = parseCsvLine(line)
                // Fewer than six fields means a required column is missing, so the row is dropped.
                if (parts.size < 6) return@mapNotNull null

                val eventId = parts[0]
                val time = parts[1]
                val lat = parts[2].toDoubleOrNull() ?: return@mapNotNull null
                val lon = parts[3].toDoubleOrNull() ?: return@mapNotNull null
                // Latitude, longitude and magnitude must parse or the row is dropped, while a
                // missing or unreadable depth falls back to 10.0 km and a missing place column
                // falls back to "Caribbean".
                val depth = parts[4].toDoubleOrNull() ?: 10.0
                val magnitude = parts[5].toDoubleOrNull() ?: return@mapNotNull null
                val region = if (parts.size > 6) parts[6] else "Caribbean"

                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                val eventTime = try {
                    // take(19) keeps exactly the "yyyy-MM-ddTHH:mm:ss" part, so "T10:15:30.250Z"
                    // at the end parses as 10:15:30 UTC; an unparseable time falls back to the
                    // current clock.
                    sdf.parse(time.take(19))?.time ?: System.currentTimeMillis()
                } catch (e: Exception) {
                    System.currentTimeMillis()
                }

                EarthquakeEvent(
                    id = "ipgp_$eventId",
                    magnitude = magnitude,
                    depthKm = depth,
                    latitude = lat,
                    longitude = lon,
                    placeName = region,
                    eventTimeUtc = eventTime,
                    tsunamiFlag = false,
                    source = "ipgp"
                )
            } catch (e: Exception) {
                null
            }
        }.filter { EarthquakeValidator.isValidEvent(it) }
    }

    /**
     * Splits one CSV row on commas outside double quotes; quote marks toggle the quoted state and
     * are dropped, so "a, b",3.1 in quotes yields ["a, b", "3.1"]. Each field is trimmed, and an
     * empty last field is not added.
     */
    private fun parseCsvLine(line: String): List<String> {
        // Very simple CSV parser that handles quoted fields
        val result = mutableListOf<String>()
        val current = StringBuilder()
        var inQuotes = false
        for (char in line) {
            when {
                char == '"' -> inQuotes = !inQuotes
                char == ',' && !inQuotes -> {
                    result.add(current.toString().trim())
                    current.clear()
                }
                else -> current.append(char)
            }
        }
        if (current.isNotEmpty()) result.add(current.toString().trim())
        return result
    }
}
