/*
 * Top-level reply whose features list is required and cannot be null.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmscResponse(
    @Json(name = "features") val features: List<EmscFeature>,
)
