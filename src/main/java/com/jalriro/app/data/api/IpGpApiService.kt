package com.jalriro.app.data.api

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Institut de Physique du Globe de Paris (IPGP) event query.
 * Returns CSV, so the raw body is handed to the caller.
 */
interface IpGpApiService {

    /**
     * The caller owns the returned ResponseBody and must close it. The defaults limit=200 and
     * orderby=time match the FDSN query, and null filters are omitted.
     */
    @GET("query?format=csv")
    suspend fun query(
        @Query("starttime")    startTime: String? = null,
        @Query("endtime")      endTime: String?   = null,
        @Query("minmagnitude") minMagnitude: Double? = null,
        @Query("maxmagnitude") maxMagnitude: Double? = null,
        @Query("minlatitude")  minLat: Double?    = null,
        @Query("maxlatitude")  maxLat: Double?    = null,
        @Query("minlongitude") minLon: Double?    = null,
        @Query("maxlongitude") maxLon: Double?    = null,
        @Query("limit")        limit: Int?        = 200,
        @Query("orderby")      orderBy: String?   = "time",
    ): ResponseBody
}
