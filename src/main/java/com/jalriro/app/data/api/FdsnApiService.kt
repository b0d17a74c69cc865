/*
 * Retrofit declaration of a GeoJSON query against an FDSN event service, where every filter is
 * optional.
 */
package com.jalriro.app.data.api

import com.jalriro.app.data.api.dto.FdsnResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * FDSN Event Web Service query, GeoJSON output.
 */
interface FdsnApiService {

    @GET("query?format=geojson")
    suspend fun query(
        @Query("starttime")     startTime: String?   = null,
        @Query("endtime")       endTime: String?     = null,
        @Query("minmagnitude")  minMagnitude: Double? = null,
        @Query("maxmagnitude")  maxMagnitude: Double? = null,
        @Query("minlatitude")   minLat: Double?      = null,
        @Query("maxlatitude")   maxLat: Double?      = null,
        @Query("minlongitude")  minLon: Double?      = null,
        @Query("maxlongitude")  maxLon: Double?      = null,
        @Query("eventtype")     eventType: String?   = null,
        @Query("orderby")       orderBy: String?     = "time",
        @Query("limit")         limit: Int?          = 200,
    ): FdsnResponse
}
