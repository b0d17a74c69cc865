/*
 * Drives the main earthquake list. One long-lived coroutine combines cached events with the
 * settings and writes the filtered list, and refresh fetches new events and sets the loading,
 * offline and error fields. Both write the same MutableStateFlow through copy, so each update
 * changes only its own fields and keeps the rest.
 */
package com.jalriro.app.ui.screen.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalriro.app.data.repository.EarthquakeRepository
import com.jalriro.app.data.repository.SettingsRepository
import com.jalriro.app.util.Constants
import com.jalriro.app.util.IntensityCalculator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    private val earthquakeRepository: EarthquakeRepository,
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(MainUiState())
    val uiState: StateFlow<MainUiState> = _uiState.asStateFlow()

    /**
     * The observer is launched before the first refresh, and both run as separate coroutines in
     * viewModelScope.
     */
    init {
        observeFilteredEvents()
        refresh()
    }

    private fun observeFilteredEvents() {
        viewModelScope.launch {
            // combine recomputes the list whenever any of the five flows emits, and totalCached is
            // taken from the unfiltered list.
            combine(
                earthquakeRepository.getCachedEvents(),
                settingsRepository.minMagnitude,
                settingsRepository.alertRadius,
                settingsRepository.userLat,
                settingsRepository.userLon
            ) { events, minMag, radiusKm, lat, lon ->
                // Keep events at or above the minimum magnitude; when a user location is set, also within the radius
                events.filter { event ->
                    if (event.magnitude < (minMag ?: Constants.DEFAULT_MIN_MAGNITUDE)) return@filter false
                    // If either coordinate is null, distance is not checked and only magnitude
                    // filters events.
                    if (lat != null && lon != null) {
                        val dist = IntensityCalculator.calculateDistanceKm(lat, lon, event.latitude, event.longitude)
                        if (dist > (radiusKm ?: Constants.DEFAULT_ALERT_RADIUS_KM)) return@filter false
                    }
                    true
                }.let { filtered ->
                    _uiState.value = _uiState.value.copy(
                        events = filtered,
                        totalCached = events.size
                    )
                }
            }.collect()
        }
    }

    fun refresh() {
        viewModelScope.launch {
            // error is cleared at the start, so a message from an earlier failure does not survive
            // a successful retry.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                earthquakeRepository.fetchLatestEvents()
                _uiState.value = _uiState.value.copy(isLoading = false, isOffline = false)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isLoading = false, isOffline = true, error = e.message)
            }
        }
    }
}
