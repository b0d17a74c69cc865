/*
 * Holds one feature with three required keys, each named the same in JSON as in Kotlin.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UsgsFeature(
  @Json(name = "id") val id: String,
  @Json(name = "properties") val properties: UsgsProperties,
  @Json(name = "geometry") val geometry: UsgsGeometry,
)
