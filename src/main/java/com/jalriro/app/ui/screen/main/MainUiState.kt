/*
 * Holds one immutable snapshot of the main screen: filtered events, loading and offline flags,
 * error text and the cached count.
 */
package com.jalriro.app.ui.screen.main

import com.jalriro.app.domain.model.EarthquakeEvent

data class MainUiState(
    val events: List<EarthquakeEvent> = emptyList(),
    val isLoading: Boolean = false,
    val isOffline: Boolean = false,
    val error: String? = null,
    val totalCached: Int = 0
)
