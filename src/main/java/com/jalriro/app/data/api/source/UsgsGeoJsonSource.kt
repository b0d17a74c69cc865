/*
 * Loads the USGS last-hour feed through getAllHour and converts each feature with
 * EarthquakeValidator.usgsFeatureToEvent, dropping those that give null. It then keeps only events
 * that isValidEvent accepts. There is no catch here, so any error from the API call reaches the
 * caller.
 */
package com.jalriro.app.data.api.source

import com.jalriro.app.data.api.SeismicDataSource
import com.jalriro.app.data.api.UsgsApiService
import com.jalriro.app.domain.model.EarthquakeEvent
import com.jalriro.app.util.EarthquakeValidator
import javax.inject.Inject
import javax.inject.Singleton

/**
 * USGS GeoJSON feed — earthquakes worldwide from the last hour.
 */
@Singleton
class UsgsGeoJsonSource @Inject constructor(
    private val usgsApi: UsgsApiService
) : SeismicDataSource {

    override val name = "usgs_geojson"

    override suspend fun fetchLatest(): List<EarthquakeEvent> {
        val response = usgsApi.getAllHour()
        return response.features
            .mapNotNull { EarthquakeValidator.usgsFeatureToEvent(it) }
            .filter { EarthquakeValidator.isValidEvent(it) }
    }
}
