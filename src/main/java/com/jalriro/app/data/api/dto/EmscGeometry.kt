/*
 * Moshi model holding an EMSC feature's coordinates as a nullable list of doubles.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmscGeometry(
    @Json(name = "coordinates") val coordinates: List<Double>?,
)
