/*
 * Moshi model for one event where each quantity may arrive under either of two keys, such as
 * magnitude or mag. Every field is nullable, so a key that is absent or null leaves its property
 * null.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GsinEvent(
    @Json(name = "id") val id: String?,
    @Json(name = "magnitude") val magnitude: Double?,
    @Json(name = "mag") val mag: Double?,
    @Json(name = "latitude") val latitude: Double?,
    @Json(name = "lat") val lat: Double?,
    @Json(name = "longitude") val longitude: Double?,
    @Json(name = "lon") val lon: Double?,
    @Json(name = "depth_km") val depthKm: Double?,
    @Json(name = "depth") val depth: Double?,
    @Json(name = "timestamp") val timestamp: Long?,
    @Json(name = "time") val time: Long?,
    @Json(name = "location") val location: String?,
    @Json(name = "region") val region: String?,
    @Json(name = "place") val place: String?
)
