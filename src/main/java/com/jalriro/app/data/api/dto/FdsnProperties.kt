/*
 * Holds the fifteen members of one JSON properties object. Each is nullable, so input that omits a
 * member still decodes. The JSON names match the Kotlin names one for one.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FdsnProperties(
    @Json(name = "mag") val mag: Double?,
    @Json(name = "place") val place: String?,
    @Json(name = "time") val time: Long?,
    @Json(name = "updated") val updated: Long?,
    @Json(name = "url") val url: String?,
    @Json(name = "detail") val detail: String?,
    @Json(name = "felt") val felt: Int?,
    @Json(name = "mmi") val mmi: Double?,
    @Json(name = "alert") val alert: String?,
    @Json(name = "status") val status: String?,
    @Json(name = "tsunami") val tsunami: Int?,
    @Json(name = "magType") val magType: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "sources") val sources: String?
)
