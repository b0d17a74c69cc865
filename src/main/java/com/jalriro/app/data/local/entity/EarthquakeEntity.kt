/*
 * Room row for one earthquake event, keyed by a string id and indexed on event time and magnitude
 * for the sorted and filtered queries.
 */
package com.jalriro.app.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "earthquakes",
    indices = [Index("eventTimeUtc"), Index("magnitude")]
)
data class EarthquakeEntity(
    @PrimaryKey val id: String,
    val magnitude: Double,
    val depthKm: Double,
    val latitude: Double,
    val longitude: Double,
    val placeName: String,
    val eventTimeUtc: Long,
    val tsunamiFlag: Boolean,
    val source: String,
    val updatedAt: Long = System.currentTimeMillis()
)
