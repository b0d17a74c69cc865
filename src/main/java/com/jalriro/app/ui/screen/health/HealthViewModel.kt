/*
 * Exposes the health monitor's status to the screen as a state flow and lets the screen start an
 * immediate check on the view model's coroutine scope.
 */
package com.jalriro.app.ui.screen.health

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalriro.app.service.HealthMonitor
import com.jalriro.app.service.HealthStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class HealthViewModel @Inject constructor(
    private val healthMonitor: HealthMonitor
) : ViewModel() {

    /**
     * Collection stops five seconds after the last subscriber leaves, and a default HealthStatus()
     * is shown until the first value arrives.
     */
    val status: StateFlow<HealthStatus> = healthMonitor.status
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), HealthStatus())

    fun checkNow() {
        viewModelScope.launch { healthMonitor.checkNow() }
    }
}
