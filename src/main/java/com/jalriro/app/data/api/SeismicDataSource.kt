package com.jalriro.app.data.api

import com.jalriro.app.domain.model.EarthquakeEvent

/**
 * Common interface for all seismic data source implementations.
 */
interface SeismicDataSource {
    /** Return newly-fetched events. */
    suspend fun fetchLatest(): List<EarthquakeEvent>
    /**
     * This interface does not require names to be unique across sources.
     */
    val name: String
}
