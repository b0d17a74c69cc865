/*
 * Downloads earthquake data from the UASD API and turns its features array into EarthquakeEvent
 * objects without a JSON library. parseGeoJson cuts out each top-level feature by bracket
 * counting. parseFeature reads numbers with extractArrayDouble and text with extractString, and
 * parseDateTime converts the date and time strings to UTC milliseconds. A failed request yields an
 * empty list, and only events EarthquakeValidator accepts are returned.
 */
package com.jalriro.app.data.api.source

import com.jalriro.app.data.api.SeismicDataSource
import com.jalriro.app.data.api.UasdApiService
import com.jalriro.app.data.repository.SettingsRepository
import com.jalriro.app.domain.model.EarthquakeEvent
import com.jalriro.app.util.EarthquakeValidator
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Data source that reads GeoJSON-like earthquake data from the UASD service.
 */
@Singleton
class UasdSource @Inject constructor(
    private val uasdApi: UasdApiService,
    private val settingsRepository: SettingsRepository
) : SeismicDataSource {

    override val name = "uasd"

    override suspend fun fetchLatest(): List<EarthquakeEvent> {
        return try {
            val response = uasdApi.getEvents()
            val json = response.string()
            parseGeoJson(json)
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun parseGeoJson(json: String): List<EarthquakeEvent> {
        val events = mutableListOf<EarthquakeEvent>()
        // Simple manual parse: find all "features" entries
        // Expected shape: "features":[{...},{...}]
        val featuresStart = json.indexOf("\"features\":")
        if (featuresStart < 0) return events
        val arrayStart = json.indexOf('[', featuresStart)
        if (arrayStart < 0) return events

        // depth counts open brackets and braces from the features array on. The array makes it 1,
        // so a '{' at depth 1 starts a feature and the '}' that brings depth back to 1 ends it.
        // Inner arrays such as "magnitud":[3.2] go to 3 and back, and the ']' returning depth to 0
        // stops the scan.
        var depth = 0
        var objStart = -1
        for (i in arrayStart until json.length) {
            when (json[i]) {
                '[' -> depth++
                ']' -> { depth--; if (depth == 0) break }
                '{' -> {
                    // Feature objects sit directly inside the features array
                    if (depth == 1) objStart = i
                    depth++
                }
                '}' -> {
                    depth--
                    if (depth == 1 && objStart >= 0) {
                        val featureJson = json.substring(objStart, i + 1)
                        parseFeature(featureJson)?.let { events.add(it) }
                        objStart = -1
                    }
                }
            }
        }

        return events.filter { EarthquakeValidator.isValidEvent(it) }
    }

    private fun parseFeature(json: String): EarthquakeEvent? {
        return try {
            // Extract fields using simple string matching
            val mag = extractArrayDouble(json, "magnitud") ?: return null
            val lat = extractArrayDouble(json, "latitud") ?: return null
            val lon = extractArrayDouble(json, "longitud") ?: return null
            // Magnitude, latitude and longitude are required, while depth defaults to 10.0 km and
            // absent text keys give "" from extractString.
            val depth = extractArrayDouble(json, "profundidad") ?: 10.0
            val fecha = extractString(json, "fecha")
            val hora = extractString(json, "hora")
            val comentario = extractString(json, "comentario")

            // Parse date and time
            val eventTime = parseDateTime(fecha, hora)
            val location = comentario.takeIf { it.isNotBlank() } ?: "Republica Dominicana"

            // The id is built from coordinates and event time, so the same quake seen in two
            // fetches gets the same id when its time parsed.
            EarthquakeEvent(
                id = "uasd_${lat}_${lon}_${eventTime}",
                magnitude = mag,
                depthKm = depth,
                latitude = lat,
                longitude = lon,
                placeName = location,
                eventTimeUtc = eventTime,
                tsunamiFlag = false,
                source = "uasd"
            )
        } catch (e: Exception) {
            null
        }
    }

    private fun extractArrayDouble(json: String, key: String): Double? {
        val keyIdx = json.indexOf("\"$key\":")
        if (keyIdx < 0) return null
        val arrStart = json.indexOf('[', keyIdx)
        val arrEnd = json.indexOf(']', arrStart)
        // Values are read as one-element arrays, e.g. "magnitud":[3.2] gives 3.2. "[1,2]" or a
        // missing key gives null. A missing bracket throws, and parseFeature turns that into null.
        val value = json.substring(arrStart + 1, arrEnd).trim()
        return value.toDoubleOrNull()
    }

    private fun extractString(json: String, key: String): String {
        val keyIdx = json.indexOf("\"$key\":")
        if (keyIdx < 0) return ""
        // Searching starts just after "\"key\":", whose length is key.length + 3, so the first
        // quote found opens the value and the next closes it, e.g. "hora":"14:07:31" gives
        // 14:07:31.
        val strStart = json.indexOf('"', keyIdx + key.length + 3)
        val strEnd = json.indexOf('"', strStart + 1)
        return json.substring(strStart + 1, strEnd)
    }

    private fun parseDateTime(fecha: String, hora: String): Long {
        return try {
            // fecha is year/month/day, hora is hour:minute:second
            val parts = fecha.split("/")
            // A missing or non-numeric year, month or day makes the result the current clock
            // instead.
            if (parts.size < 3) return System.currentTimeMillis()
            val year = parts[0].trim().toIntOrNull() ?: return System.currentTimeMillis()
            val month = parts[1].trim().toIntOrNull() ?: return System.currentTimeMillis()
            val day = parts[2].trim().toIntOrNull() ?: return System.currentTimeMillis()
            val timeParts = hora.split(":")
            val hour = timeParts.getOrNull(0)?.trim()?.toIntOrNull() ?: 0
            val minute = timeParts.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
            // Missing time parts default to 0, and seconds are read as a double then truncated, so
            // "14:07:31.8" gives 14, 7 and 31.
            val second = timeParts.getOrNull(2)?.trim()?.toDoubleOrNull()?.toInt() ?: 0

            val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            // Calendar months are zero-based, so month 3 in fecha is set as 2, and the UTC
            // calendar keeps the result independent of the device time zone.
            cal.set(year, month - 1, day, hour, minute, second)
            // getInstance starts from the current time, so clearing milliseconds keeps the result,
            // and thus the id, identical for identical input.
            cal.set(Calendar.MILLISECOND, 0)
            cal.timeInMillis
        } catch (e: Exception) {
            System.currentTimeMillis()
        }
    }
}
