/*
 * Holds the "generated" and "count" values of a JSON object; both are nullable, so either may be
 * left unset.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FdsnMetadata(
    @Json(name = "generated") val generated: Long?,
    @Json(name = "count") val count: Int?
)
