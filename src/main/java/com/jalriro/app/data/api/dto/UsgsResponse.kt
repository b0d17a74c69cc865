package com.jalriro.app.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * USGS GeoJSON envelope for the earthquake feed.
 */
@JsonClass(generateAdapter = true)
data class UsgsResponse(
    @Json(name = "features") val features: List<UsgsFeature>,
    @Json(name = "metadata") val metadata: UsgsMetadata,
)
