package com.jalriro.app.ui.screen.alert

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalriro.app.R
import com.jalriro.app.data.local.JalriRoDatabase
import com.jalriro.app.data.local.entity.EarthquakeEntity
import com.jalriro.app.domain.model.AlertSeverity
import com.jalriro.app.ui.screen.main.MarkSafeUtils
import com.jalriro.app.ui.screen.main.formatTime
import com.jalriro.app.ui.screen.safety.loadInstructions
import com.jalriro.app.ui.theme.AlertGreen
import com.jalriro.app.ui.theme.AlertRed
import com.jalriro.app.ui.theme.DarkBackground
import com.jalriro.app.ui.theme.JalriRoTheme
import com.jalriro.app.ui.theme.TextPrimary
import com.jalriro.app.ui.theme.TextSecondary
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Full-screen alert opened by an alert notification, with the extras event_id and severity. It
 * shows over the lock screen.
 */
class AlertActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        val eventId = intent.getStringExtra("event_id").orEmpty()
        val severity = runCatching { AlertSeverity.valueOf(intent.getStringExtra("severity").orEmpty()) }
            .getOrDefault(AlertSeverity.RED)
        val title = when (severity) {
            AlertSeverity.RED -> R.string.alert_red_title
            AlertSeverity.ORANGE -> R.string.alert_orange_title
            AlertSeverity.YELLOW -> R.string.alert_yellow_title
            AlertSeverity.GREEN -> R.string.alert_green_title
        }
        val dao = JalriRoDatabase.getInstance(this).earthquakeDao()

        setContent {
            JalriRoTheme {
                // A test alert's event is not cached, so it stays null and only the title shows.
                var event by remember { mutableStateOf<EarthquakeEntity?>(null) }
                var guidance by remember { mutableStateOf<List<String>>(emptyList()) }
                var markSafeResult by remember { mutableStateOf<String?>(null) }
                val scope = rememberCoroutineScope()
                LaunchedEffect(eventId) {
                    event = dao.getEarthquakeById(eventId)
                    guidance = loadInstructions(this@AlertActivity)["during"].orEmpty().map { it.instructionText }
                }
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(DarkBackground)
                        .verticalScroll(rememberScrollState())
                        .padding(24.dp),
                ) {
                    Text(stringResource(title), color = AlertRed, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                    event?.let { e ->
                        Spacer(Modifier.height(12.dp))
                        Text("M${String.format(Locale.US, "%.1f", e.magnitude)}  ${e.placeName}", color = TextPrimary, fontSize = 20.sp)
                        Text("Depth ${String.format(Locale.US, "%.0f", e.depthKm)} km  |  ${formatTime(e.eventTimeUtc)}", color = TextSecondary)
                    }
                    Spacer(Modifier.height(20.dp))
                    Text("Drop, Cover, Hold On", color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    guidance.forEach { Text("• $it", color = TextPrimary, modifier = Modifier.padding(vertical = 2.dp)) }
                    Spacer(Modifier.height(24.dp))
                    Button(
                        onClick = {
                            scope.launch {
                                markSafeResult = MarkSafeUtils.sendSafeMessage(
                                    this@AlertActivity, dao, event?.placeName ?: "nearby"
                                )
                            }
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = AlertGreen),
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text("Mark safe") }
                    markSafeResult?.let { Text(it, color = TextSecondary, modifier = Modifier.padding(top = 8.dp)) }
                    Spacer(Modifier.height(8.dp))
                    OutlinedButton(onClick = { finish() }, modifier = Modifier.fillMaxWidth()) {
                        Text("Dismiss", color = TextPrimary)
                    }
                }
            }
        }
    }
}
