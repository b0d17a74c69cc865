package com.jalriro.app.data.api

import com.jalriro.app.data.api.dto.EmscResponse
import retrofit2.http.GET

/**
 * European-Mediterranean Seismological Centre (EMSC) JSON query endpoint.
 */
interface EmscApiService {

    /**
     * No filters are sent, so the server's default selection applies.
     */
    @GET("query?format=json")
    suspend fun getLatest(): EmscResponse
}
