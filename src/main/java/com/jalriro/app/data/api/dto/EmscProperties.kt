/*
 * Holds the properties object of one feature. Every field is nullable, so a missing or null key
 * becomes null and does not stop the parse.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmscProperties(
    @Json(name = "mag")          val mag: Double?,
    @Json(name = "magtype")      val magtype: String?,
    @Json(name = "depth")        val depth: Double?,
    @Json(name = "time")         val time: String?,
    @Json(name = "lat")          val lat: Double?,
    @Json(name = "lon")          val lon: Double?,
    @Json(name = "region")       val region: String?,
    @Json(name = "flynn_region") val flynnRegion: String?,
    @Json(name = "lastupdate")   val lastupdate: String?,
)
