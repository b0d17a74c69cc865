/*
 * Draws the home screen that lists recent earthquakes from the view model's state. MainScreen
 * collects uiState and shows one of three bodies: a spinner, an empty-state message, or a
 * scrolling list of cards. An offline banner can appear above any of them. Each event is drawn by
 * EarthquakeCard, which takes its accent color from getSeverity and its time text from formatTime.
 * Taps on cards and most menu items go to callbacks supplied by the caller, and only "Sync Now"
 * calls the view model directly, through refresh.
 */
package com.jalriro.app.ui.screen.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Terrain
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalriro.app.domain.model.AlertSeverity
import com.jalriro.app.domain.model.EarthquakeEvent
import com.jalriro.app.ui.theme.AlertGreen
import com.jalriro.app.ui.theme.AlertOrange
import com.jalriro.app.ui.theme.AlertRed
import com.jalriro.app.ui.theme.AlertYellow
import com.jalriro.app.ui.theme.CardDark
import com.jalriro.app.ui.theme.DarkBackground
import com.jalriro.app.ui.theme.TextPrimary
import com.jalriro.app.ui.theme.TextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Hosts the top bar with an overflow menu and the body chosen from uiState; navigation is left to
 * the passed callbacks, so this composable holds no navigation state of its own.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(onEventClick: (String) -> Unit, onSafetyClick: () -> Unit, onSettingsClick: () -> Unit, onTestAlertClick: () -> Unit, viewModel: MainViewModel = hiltViewModel()) {
    // Each new state emitted by the view model's flow recomposes the screen, so the body choice
    // below is re-evaluated on every update.
    val uiState by viewModel.uiState.collectAsState()
    // Held with remember, so the menu's open flag survives recomposition but resets to closed when
    // the composable leaves the composition.
    val showMenu = remember { mutableStateOf(false) }

    Scaffold(topBar = { TopAppBar(title = { Text("JalriRo", fontWeight = FontWeight.Bold) },
        actions = { Box { IconButton(onClick = { showMenu.value = true }) {
            Icon(Icons.Filled.MoreVert, contentDescription = "Menu") }
            DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false },
                modifier = Modifier.background(CardDark)) {
                DropdownMenuItem(text = { Text("Safety Checklist") }, leadingIcon = {
                    Icon(Icons.Filled.CheckCircle, null) }, onClick = { onSafetyClick(); showMenu.value = false })
                DropdownMenuItem(text = { Text("Sync Now") }, leadingIcon = {
                    Icon(Icons.Filled.Refresh, null) }, onClick = { viewModel.refresh(); showMenu.value = false })
                DropdownMenuItem(text = { Text("Send Test Alert") }, leadingIcon = {
                    Icon(Icons.Filled.Warning, null) }, onClick = { onTestAlertClick(); showMenu.value = false })
                DropdownMenuItem(text = { Text("Settings") }, leadingIcon = {
                    Icon(Icons.Filled.Settings, null) }, onClick = { onSettingsClick(); showMenu.value = false })
            }
        } },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = DarkBackground)) }) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).background(DarkBackground), verticalArrangement = Arrangement.Top) {
            // The banner depends only on isOffline, so it shows above the spinner, the empty
            // message or the list alike.
            if (uiState.isOffline) {
                Surface(modifier = Modifier.fillMaxWidth(), color = AlertYellow.copy(alpha = 0.2f)) {
                    Text("You're offline. Showing cached data.", modifier = Modifier.padding(12.dp),
                        color = AlertYellow, fontSize = 14.sp) } }
            // The spinner appears only while loading with nothing cached; if events already exist
            // during a reload, the list stays on screen instead.
            if (uiState.isLoading && uiState.events.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = AlertRed) } }
            else if (uiState.events.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(Icons.Filled.Terrain, null, modifier = Modifier.size(48.dp), tint = TextSecondary)
                        Spacer(Modifier.height(12.dp)); Text("No recent earthquakes", color = TextSecondary)
                        Text("Waiting for next data poll...", color = TextSecondary, fontSize = 12.sp) } } }
            else {
                LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The heading is the first lazy item, so it scrolls away with the cards rather
                    // than staying pinned.
                    item { Text("Recent Earthquakes", fontWeight = FontWeight.SemiBold,
                        fontSize = 14.sp, color = TextPrimary) }
                    // A tap passes only the event's id to onEventClick, leaving the lookup of the
                    // full event to the caller.
                    items(uiState.events) { event -> EarthquakeCard(event) { onEventClick(event.id) } }
                }
            }
        }
    }
}
/**
 * Draws one event as a clickable card: a magnitude badge tinted by severity, place, depth and
 * source, time, and an optional tsunami icon.
 */
@Composable
fun EarthquakeCard(event: EarthquakeEvent, onClick: () -> Unit) {
    // The when has no else branch, so it must name every AlertSeverity value to compile.
    val color = when(getSeverity(event.magnitude)){ AlertSeverity.RED->AlertRed;AlertSeverity.ORANGE->AlertOrange;AlertSeverity.YELLOW->AlertYellow;AlertSeverity.GREEN->AlertGreen}
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick=onClick), shape=RoundedCornerShape(12.dp),
        colors=CardDefaults.cardColors(containerColor=CardDark)) {
        Row(modifier=Modifier.padding(16.dp), verticalAlignment=Alignment.CenterVertically) {
            Box(modifier=Modifier.size(56.dp).clip(RoundedCornerShape(12.dp)).background(color.copy(alpha=0.2f)),
                contentAlignment=Alignment.Center) {
                // Locale.US keeps a dot as the decimal mark on any device; 5.46 prints as "5.5".
                Text(String.format(Locale.US,"%.1f",event.magnitude), color=color, fontSize=20.sp, fontWeight=FontWeight.Bold) }
            Spacer(Modifier.width(16.dp))
            Column(modifier=Modifier.weight(1f)) {
                Text(event.placeName, color=TextPrimary, fontWeight=FontWeight.Medium, maxLines=2)
                Spacer(Modifier.height(4.dp))
                // Depth is rounded to whole kilometres, so 10.4 becomes "10 km", followed by the
                // source in upper case.
                Text("${String.format(Locale.US,"%.0f",event.depthKm)} km  |  ${event.source.uppercase()}",
                    color=TextSecondary, fontSize=12.sp)
                Text(formatTime(event.eventTimeUtc), color=TextSecondary, fontSize=12.sp) }
            // The warning icon appears only when tsunamiFlag is true; otherwise the row ends at
            // the text column.
            if (event.tsunamiFlag) Icon(Icons.Filled.Warning, "Tsunami", tint=AlertRed) } }
}
/**
 * Each threshold is an inclusive lower bound checked from the top: 7.0 gives RED, 6.9 and 5.0 give
 * ORANGE, 3.0 gives YELLOW, and 2.9 gives GREEN. A NaN fails every comparison and also gives
 * GREEN.
 */
internal fun getSeverity(mag: Double): AlertSeverity = when { mag >= 7.0 -> AlertSeverity.RED; mag >= 5.0 -> AlertSeverity.ORANGE; mag >= 3.0 -> AlertSeverity.YELLOW; else -> AlertSeverity.GREEN }
/**
 * Date takes milliseconds since the epoch, and SimpleDateFormat uses the device's default time
 * zone, so the shown time is local. The pattern has no year, and a new formatter is built on each
 * call.
 */
internal fun formatTime(ts: Long): String = SimpleDateFormat("MMM dd, HH:mm",Locale.US).format(Date(ts))
