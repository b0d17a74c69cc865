/*
 * Moshi model of one EMSC feature, read and written by EmscFeatureJsonAdapter.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All three fields are nullable, so an absent key yields null instead of an error.
 */
@JsonClass(generateAdapter = true)
data class EmscFeature(
    @Json(name = "id")         val id: String?,
    @Json(name = "properties") val properties: EmscProperties?,
    @Json(name = "geometry")   val geometry: EmscGeometry?,
)
