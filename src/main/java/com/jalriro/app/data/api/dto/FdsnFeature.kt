/*
 * One feature with an id, properties and geometry, each nullable so any of them can be absent.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FdsnFeature(
    @Json(name = "id") val id: String?,
    @Json(name = "properties") val properties: FdsnProperties?,
    @Json(name = "geometry") val geometry: FdsnGeometry?,
)
