/*
 * Holds a whole-number generated value and an integer count, both required.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UsgsMetadata(
  @Json(name = "generated") val generated: Long,
  @Json(name = "count") val count: Int,
)
