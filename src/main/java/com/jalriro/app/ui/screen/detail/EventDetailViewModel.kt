/*
 * Exposes one earthquake event for a detail view; event stays null until loadEvent's lookup by id
 * in the repository completes.
 */
package com.jalriro.app.ui.screen.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalriro.app.data.repository.EarthquakeRepository
import com.jalriro.app.domain.model.EarthquakeEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class EventDetailViewModel @Inject constructor(
    private val earthquakeRepository: EarthquakeRepository
) : ViewModel() {

    private val _event = MutableStateFlow<EarthquakeEvent?>(null)
    val event: StateFlow<EarthquakeEvent?> = _event

    fun loadEvent(id: String) {
        viewModelScope.launch {
            // Each call launches its own coroutine, so when loads overlap, whichever finishes last
            // sets the value.
            _event.value = earthquakeRepository.getEventById(id)
        }
    }
}
