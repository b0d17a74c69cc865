/*
 * Shows a screen where the user picks an alert level and fires a made-up earthquake notification
 * through AlertNotificationManager. Two remembered state values drive it. The radio rows write
 * selectedSeverity. The send button reads that value to build an EarthquakeEvent and an
 * AlertDecision, passes both to sendAlertNotification, and then writes testResult. A non-empty
 * testResult reveals a confirmation card. The rest of the screen is fixed instructions and a
 * checklist.
 */
package com.jalriro.app.ui.screen.testalert

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalriro.app.domain.model.AlertDecision
import com.jalriro.app.domain.model.AlertSeverity
import com.jalriro.app.domain.model.EarthquakeEvent
import com.jalriro.app.service.AlertNotificationManager
import com.jalriro.app.ui.theme.AlertGreen
import com.jalriro.app.ui.theme.AlertOrange
import com.jalriro.app.ui.theme.AlertRed
import com.jalriro.app.ui.theme.AlertYellow
import com.jalriro.app.ui.theme.CardDark
import com.jalriro.app.ui.theme.DarkBackground
import com.jalriro.app.ui.theme.TextPrimary
import com.jalriro.app.ui.theme.TextSecondary

/**
 * Test Alert Screen — sends a test notification for a chosen alert level
 * so the notification pipeline can be checked from within the app.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TestAlertScreen(
    notificationManager: AlertNotificationManager,
    onBack: () -> Unit,
) {
    // Starts on RED, so a send before any tap builds a RED decision with the tsunami flag set.
    // Plain remember keeps the value across recompositions but not once this composable leaves the
    // composition.
    var selectedSeverity by remember { mutableStateOf(AlertSeverity.RED) }
    // An empty string means "nothing sent yet" and hides the result card below.
    var testResult by remember { mutableStateOf("") }

    // The Scaffold's content padding is applied before the background, so the dark fill starts
    // below the top bar. The 16 dp padding comes after verticalScroll, so it scrolls along with
    // the content.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Test Alert Sound") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // "Back" is the icon's content description, read out by accessibility
                        // services.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = DarkBackground)
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(DarkBackground)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Warning banner
            Text(
                text = "⚠️ TEST MODE",
                fontSize = 28.sp,
                color = AlertYellow,
                fontWeight = FontWeight.Bold,
            )
            // The bullet points list what a send should trigger; the screen itself only makes one
            // notification call.
            Text(
                text = "This sends a TEST notification to your device.\n" +
                       "It is NOT a real earthquake alert.\n\n" +
                       "Test the FULL notification pipeline:\n" +
                       "• Siren sound\n" +
                       "• Vibration pattern\n" +
                       "• Full-screen takeover\n" +
                       "• DND bypass\n" +
                       "• Lock screen display",
                color = TextSecondary,
            )

            // Separates the explanation from the severity selector.
            Spacer(modifier = Modifier.height(24.dp))

            // Severity selector
            Text("Select severity level:", color = TextPrimary, fontWeight = FontWeight.Medium)
            Spacer(modifier = Modifier.height(8.dp))

            // Rows are built from Severity entries, not from AlertSeverity. The two types are
            // linked only by constant name, so every Severity name shown here must also exist in
            // AlertSeverity, since valueOf throws IllegalArgumentException for an unknown name.
            Severity.entries.forEach { severity ->
                val color = when (severity) {
                    // The when has no else branch, so it covers every Severity entry. The colour
                    // is only the radio's selected colour; the label text stays TextPrimary.
                    Severity.RED -> AlertRed
                    Severity.ORANGE -> AlertOrange
                    Severity.YELLOW -> AlertYellow
                    Severity.GREEN -> AlertGreen
                }
                // Only the RadioButton inside this row handles taps; tapping the label does not
                // change the selection.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The two values are of different types, so they are compared by name. For
                    // example, with selectedSeverity ORANGE, only the ORANGE row shows as
                    // selected.
                    RadioButton(
                        selected = selectedSeverity.name == severity.name,
                        onClick = { selectedSeverity = AlertSeverity.valueOf(severity.name) },
                        colors = RadioButtonDefaults.colors(selectedColor = color),
                    )
                    // Renders as the constant name, a dash, and that entry's label, e.g. "RED — "
                    // followed by the label.
                    Text(
                        text = "${severity.name} — ${severity.label}",
                        color = TextPrimary,
                        modifier = Modifier.padding(start = 8.dp),
                    )
                }
            }

            // The button below stamps both the event id and eventTimeUtc with the current time, so
            // two taps within the same millisecond share an id. The AlertDecision always has
            // shouldAlert true, a 45 km distance and the same intensity text. testResult is set
            // only after sendAlertNotification returns, so an exception in that call leaves the
            // previous message in place.
            Spacer(modifier = Modifier.height(24.dp))

            // Send test button
            Button(
                onClick = {
                    val testEvent = EarthquakeEvent(
                        id = "test_${System.currentTimeMillis()}",
                        magnitude = when (selectedSeverity) {
                            // Each level sends a fixed magnitude (tapping ORANGE sends 5.5). The
                            // distance, depth, coordinates and MMI text stay the same for every
                            // level, so only severity, magnitude and the RED-only tsunami
                            // flag differ between sends.
                            AlertSeverity.RED -> 7.2
                            // ORANGE and YELLOW share the fixed location fields; only their
                            // magnitude and severity differ from the other levels.
                            AlertSeverity.ORANGE -> 5.5
                            AlertSeverity.YELLOW -> 3.8
                            AlertSeverity.GREEN -> 2.1
                        },
                        depthKm = 10.0,
                        latitude = 18.5,
                        longitude = -69.9,
                        placeName = "TEST — 15 km SE of Santo Domingo, DR",
                        eventTimeUtc = System.currentTimeMillis(),
                        tsunamiFlag = selectedSeverity == AlertSeverity.RED,
                        source = "test",
                    )
                    val testDecision = AlertDecision(
                        shouldAlert = true,
                        severity = selectedSeverity,
                        estimatedDistanceKm = 45.0,
                        estimatedIntensity = "VII (Very Strong)",
                    )
                    notificationManager.sendAlertNotification(testEvent, testDecision)
                    testResult = "✅ Test ${selectedSeverity.name} alert sent! Check your notifications."
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AlertRed),
            ) {
                // The label stays the same whichever severity is selected.
                Text(
                    text = "🔔 SEND TEST ALERT",
                    fontWeight = FontWeight.Bold,
                )
            }

            // The card appears after the first send. Each later send overwrites the message, which
            // then names the newly selected level.
            if (testResult.isNotEmpty()) {
                // The spacer sits inside the if, so the gap only exists while the card is shown.
                Spacer(modifier = Modifier.height(16.dp))
                Card(
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = CardDark),
                ) {
                    // The message is built at click time, so it shows the severity that was
                    // actually sent, even if the selection changes afterwards.
                    Text(
                        text = testResult,
                        modifier = Modifier.padding(16.dp),
                        color = TextPrimary,
                    )
                }
            }

            // Separates the send controls from the checklist.
            Spacer(modifier = Modifier.height(32.dp))

            // Checklist
            Text("What to verify after receiving the test:", color = TextPrimary, fontWeight = FontWeight.Bold)
            // The items are only text with no checkboxes or stored state. The list is rebuilt on
            // each recomposition of this Column.
            val checks = listOf(
                "✓ Notification appeared within 2 seconds",
                "✓ Siren sound played (not system default)",
                "✓ Vibration pattern is aggressive",
                "✓ Full-screen alert showed on lock screen",
                "✓ RED alert bypassed Do Not Disturb",
                "✓ Text shows correct severity and magnitude",
                "✓ \"Drop, Cover, Hold On\" button works",
            )
            // Each item gets its own Row with small vertical padding, top-aligned so wrapped lines
            // start flush.
            checks.forEach {
                Row(
                    modifier = Modifier.padding(vertical = 2.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The smaller 13 sp size keeps the checklist visually below the heading above
                    // it.
                    Text(it, color = TextSecondary, fontSize = 13.sp)
                }
            }
        }
    }
}
