package com.jalriro.app.data.api

import com.jalriro.app.data.api.dto.UsgsResponse
import retrofit2.http.GET

/**
 * USGS Earthquake Hazards Program GeoJSON feeds.
 */
interface UsgsApiService {

    /** Earthquakes of magnitude 2.5 and above from the past hour. */
    @GET("2.5_hour.geojson")
    suspend fun get25Hour(): UsgsResponse

    /** All earthquakes from the past day. */
    @GET("all_day.geojson")
    suspend fun getAllDay(): UsgsResponse

    /** All earthquakes from the past hour. */
    @GET("all_hour.geojson")
    suspend fun getAllHour(): UsgsResponse
}
