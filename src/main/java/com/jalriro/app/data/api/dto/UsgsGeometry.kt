/*
 * Holds a geometry type name and its list of numeric coordinates, both required.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UsgsGeometry(
  @Json(name = "type") val type: String,
  @Json(name = "coordinates") val coordinates: List<Double>,
)
