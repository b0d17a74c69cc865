/*
 * Moshi model for a response holding a required features list and optional metadata.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FdsnResponse(
    @Json(name = "features") val features: List<FdsnFeature>,
    @Json(name = "metadata") val metadata: FdsnMetadata?
)
