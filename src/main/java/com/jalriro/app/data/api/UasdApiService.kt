package com.jalriro.app.data.api

import okhttp3.ResponseBody
import retrofit2.http.GET

/**
 * UASD event page, fetched as a raw ResponseBody and parsed by the caller.
 */
interface UasdApiService {

    /**
     * The caller owns the returned ResponseBody and must close it after parsing.
     */
    @GET("?page_id=14117")
    suspend fun getEvents(): ResponseBody
}
