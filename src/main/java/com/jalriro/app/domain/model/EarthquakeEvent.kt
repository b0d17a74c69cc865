package com.jalriro.app.domain.model

/**
 * Pure domain type, free of any Android, Room, or network annotation.
 */
data class EarthquakeEvent(
    val id: String,
    val magnitude: Double,
    val depthKm: Double,
    val latitude: Double,
    val longitude: Double,
    val placeName: String,
    val eventTimeUtc: Long,
    val tsunamiFlag: Boolean,
    val source: String,
)
