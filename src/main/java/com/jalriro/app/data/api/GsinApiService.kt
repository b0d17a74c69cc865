/*
 * Retrofit call for recent GSIN events, with the API key supplied by the caller on every request.
 */
package com.jalriro.app.data.api

import com.jalriro.app.data.api.dto.GsinResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * GSIN REST API; requests are authenticated with the X-API-Key header.
 */
interface GsinApiService {

    /**
     * The null min_magnitude and region defaults are omitted from the URL; limit defaults to 50.
     */
    @GET("v1/events/recent")
    suspend fun getRecent(
        @Header("X-API-Key")    apiKey: String,
        @Query("min_magnitude") minMagnitude: Double? = null,
        @Query("limit")         limit: Int?           = 50,
        @Query("region")        region: String?       = null,
    ): GsinResponse
}
