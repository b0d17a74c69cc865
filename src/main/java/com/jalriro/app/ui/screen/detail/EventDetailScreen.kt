/*
 * Shows one cached earthquake by id. A LaunchedEffect keyed on the id asks the view model to load
 * the event and reads the stored user coordinates once from settings. Meanwhile the body renders
 * whatever the view model's event flow holds. Nothing is drawn until that flow carries an event
 * with the matching id, and a missing match becomes a not-found message only after the effect has
 * finished. The magnitude picks the headline colour through getSeverity. When coordinates are
 * stored, IntensityCalculator supplies the distance and an estimated intensity label. The bottom
 * button hands navigation back to the caller through onSafetyClick.
 */
package com.jalriro.app.ui.screen.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalriro.app.ui.screen.BackScaffold
import com.jalriro.app.data.repository.SettingsRepository
import com.jalriro.app.domain.model.AlertSeverity
import com.jalriro.app.ui.screen.main.formatTime
import com.jalriro.app.ui.screen.main.getSeverity
import com.jalriro.app.ui.theme.AlertGreen
import com.jalriro.app.ui.theme.AlertOrange
import com.jalriro.app.ui.theme.AlertRed
import com.jalriro.app.ui.theme.AlertYellow
import com.jalriro.app.ui.theme.TextPrimary
import com.jalriro.app.ui.theme.TextSecondary
import com.jalriro.app.util.IntensityCalculator
import java.util.Locale
import kotlinx.coroutines.flow.first

@Composable
fun EventDetailScreen(
    eventId: String,
    onBack: () -> Unit,
    onSafetyClick: () -> Unit,
    viewModel: EventDetailViewModel = hiltViewModel(),
) {
    // Collected as state so the body recomposes whenever the flow emits; it may still hold an
    // event for another id, which the id check below hides.
    val event by viewModel.event.collectAsState()
    val context = LocalContext.current
    // False until the lookup has run, so "not found" only shows for an id that is not cached.
    var loaded by remember { mutableStateOf(false) }
    // Stays null unless both coordinates are stored, which leaves out the distance and intensity
    // rows.
    var userLocation by remember { mutableStateOf<Pair<Double, Double>?>(null) }
    LaunchedEffect(eventId) {
        viewModel.loadEvent(eventId)
        // first() takes each stored value once instead of following later changes, so a location
        // saved while the screen is open is not picked up.
        val settings = SettingsRepository(context.applicationContext)
        val lat = settings.userLat.first()
        val lon = settings.userLon.first()
        if (lat != null && lon != null) userLocation = lat to lon
        loaded = true
    }

    BackScaffold("Event Details", onBack) {
        val e = event
        // An event whose id differs from the requested one is treated like no event, so a stale
        // one is never shown under this id.
        if (e == null || e.id != eventId) {
            if (loaded) Text("Event not found", color = TextSecondary)
            return@BackScaffold
        }
        val color = when (getSeverity(e.magnitude)) {
            AlertSeverity.RED -> AlertRed
            AlertSeverity.ORANGE -> AlertOrange
            AlertSeverity.YELLOW -> AlertYellow
            AlertSeverity.GREEN -> AlertGreen
        }
        // Locale.US keeps a dot as the decimal separator on every device; a magnitude of 5.06
        // shows as M5.1.
        Text("M${String.format(Locale.US, "%.1f", e.magnitude)}", color = color, fontSize = 40.sp, fontWeight = FontWeight.Bold)
        Text(e.placeName, color = TextPrimary, fontSize = 18.sp)
        Spacer(Modifier.height(12.dp))
        Text("Depth: ${String.format(Locale.US, "%.1f", e.depthKm)} km", color = TextSecondary)
        Text("Time: ${formatTime(e.eventTimeUtc)}", color = TextSecondary)
        Text("Source: ${e.source.uppercase()}", color = TextSecondary)
        if (e.tsunamiFlag) Text("Tsunami warning", color = AlertRed, fontWeight = FontWeight.Bold)
        userLocation?.let { (lat, lon) ->
            val distance = IntensityCalculator.calculateDistanceKm(lat, lon, e.latitude, e.longitude)
            val mmi = IntensityCalculator.estimateMmi(e.magnitude, distance, e.depthKm)
            // %.0f rounds to whole kilometres, so 123.6 shows as 124.
            Text("Distance: ${String.format(Locale.US, "%.0f", distance)} km", color = TextSecondary)
            Text("Estimated intensity: ${IntensityCalculator.getMmiLabel(mmi)}", color = TextSecondary)
        }
        Spacer(Modifier.height(24.dp))
        Button(
            onClick = onSafetyClick,
            colors = ButtonDefaults.buttonColors(containerColor = AlertRed),
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Safety instructions") }
    }
}
