/*
 * Fetches the latest EMSC feed and maps each feature to an EarthquakeEvent tagged "emsc". Features
 * missing magnitude, time or coordinates are dropped, as are any whose time fails to parse. The
 * rest are kept only if EarthquakeValidator accepts them. Errors from the fetch itself are not
 * caught here.
 */
package com.jalriro.app.data.api.source

import com.jalriro.app.data.api.EmscApiService
import com.jalriro.app.data.api.SeismicDataSource
import com.jalriro.app.domain.model.EarthquakeEvent
import com.jalriro.app.util.EarthquakeValidator
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton

/**
 * EMSC data source.
 */
@Singleton
class EmscSource @Inject constructor(
    private val emscApi: EmscApiService
) : SeismicDataSource {

    override val name = "emsc"

    override suspend fun fetchLatest(): List<EarthquakeEvent> {
        val response = emscApi.getLatest()
        return response.features.mapNotNull { feature ->
            try {
                val props = feature.properties ?: return@mapNotNull null
                val mag = props.mag ?: return@mapNotNull null
                val lat = props.lat
                val lon = props.lon
                // A missing depth defaults to 10 km instead of discarding the feature.
                val depth = props.depth ?: 10.0
                val timeStr = props.time ?: return@mapNotNull null

                // Parse ISO 8601 time
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                // Only the first 19 characters, the length of the pattern, are parsed as UTC, so
                // any fraction of a second or zone suffix is ignored.
                val timeMs = sdf.parse(timeStr.take(19))?.time ?: return@mapNotNull null

                // Without an id, one is built from time and magnitude: for example, 1000 ms and
                // 4.5 become emsc_1000_4.5.
                val id = feature.id ?: "${timeMs}_${mag}"

                EarthquakeEvent(
                    id = "emsc_$id",
                    magnitude = mag,
                    depthKm = depth,
                    latitude = lat ?: return@mapNotNull null,
                    longitude = lon ?: return@mapNotNull null,
                    placeName = props.flynnRegion ?: props.region ?: "Unknown",
                    eventTimeUtc = timeMs,
                    tsunamiFlag = false,
                    source = "emsc"
                )
            } catch (e: Exception) {
                // Any exception drops only this feature, not the whole batch.
                null
            }
        }.filter { EarthquakeValidator.isValidEvent(it) }
    }
}
