/*
 * Moshi model whose event list may arrive under either events or data, both optional.
 */
package com.jalriro.app.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GsinResponse(
    @Json(name = "events") val events: List<GsinEvent>?,
    @Json(name = "data") val data: List<GsinEvent>?
)
