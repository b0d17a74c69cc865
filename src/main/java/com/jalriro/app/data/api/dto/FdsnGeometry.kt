/*
 * Geometry with a type string and a nullable list of numeric coordinates.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FdsnGeometry(
    @Json(name = "type") val type: String?,
    @Json(name = "coordinates") val coordinates: List<Double>?,
)
