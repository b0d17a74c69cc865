/*
 * Renders a diagnostics screen from the single status state exposed by HealthViewModel.
 * HealthScreen collects that state once, asks the view model for a fresh check when it first
 * enters composition and whenever Refresh is tapped, and recomposes as new status values arrive.
 * The content is a scrolling column: a summary card driven only by the error list, then cards for
 * service, permissions and data sources, an optional issues list and a local timestamp. The
 * private helpers SectionHeader, StatusCard and StatusRowTime, together with the internal Divider
 * and StatusRow, give every card the same layout and green/red coloring.
 */
package com.jalriro.app.ui.screen.health

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalriro.app.ui.theme.AlertGreen
import com.jalriro.app.ui.theme.AlertRed
import com.jalriro.app.ui.theme.CardDark
import com.jalriro.app.ui.theme.DarkBackground
import com.jalriro.app.ui.theme.TextPrimary
import com.jalriro.app.ui.theme.TextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Back navigation is left to the caller through onBack. The view model comes from Hilt by default,
 * so a test or preview can pass its own instance.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HealthScreen(
    onBack: () -> Unit,
    viewModel: HealthViewModel = hiltViewModel(),
) {
    // The State object is kept as well as its value because the permission and data-source rows
    // take the holder itself rather than a snapshot.
    val statusHolder = viewModel.status.collectAsState()
    val status by statusHolder

    // The Unit key runs this check once each time the screen enters composition, not on every
    // recomposition; later checks come only from the Refresh button.
    LaunchedEffect(Unit) {
        viewModel.checkNow()
    }

    // In the column below, the Scaffold padding is applied before the scroll and the 16 dp padding
    // after it, so the inner padding scrolls with the content.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Diagnostics", color = TextPrimary) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back",
                            tint = TextPrimary,
                        )
                    }
                },
                actions = {
                    IconButton(onClick = { viewModel.checkNow() }) {
                        Icon(
                            Icons.Filled.Refresh,
                            contentDescription = "Refresh",
                            tint = TextPrimary,
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = DarkBackground),
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(DarkBackground)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            // Overall health summary
            val hasErrors = status.errors.isNotEmpty()
            // The summary depends only on the error list, which HealthMonitor.checkNow fills.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = if (hasErrors) AlertRed.copy(alpha = 0.15f)
                    else AlertGreen.copy(alpha = 0.15f),
                ),
            ) {
                Row(
                    modifier = Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        if (hasErrors) Icons.Filled.Warning else Icons.Filled.CheckCircle,
                        contentDescription = null,
                        tint = if (hasErrors) AlertRed else AlertGreen,
                        modifier = Modifier.size(32.dp),
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Column {
                        Text(
                            text = if (hasErrors) "Issues Detected" else "All Systems Operational",
                            color = if (hasErrors) AlertRed else AlertGreen,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        // This is the same test as hasErrors. For example, three errors show "3
                        // issue(s) found" under the red heading, while no errors hide this line.
                        if (status.errors.isNotEmpty()) {
                            Text(
                                text = "${status.errors.size} issue(s) found",
                                color = TextSecondary,
                                fontSize = 14.sp,
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Service Status
            SectionHeader("Service")
            // Rows inside the card stack vertically in call order, and each row is separated from
            // the next by a Divider.
            StatusCard {
                StatusRow(
                    label = "Background Service",
                    ok = status.serviceAlive,
                    okText = "Running",
                    failText = "Stopped",
                )
                Divider()
                // This row's colour follows lastPollSuccess, not the age of the poll, so a recent
                // failed poll still shows red.
                StatusRowTime(
                    label = "Last poll",
                    time = status.lastPollTime,
                    success = status.lastPollSuccess,
                )
                Divider()
                // A zero count counts as not ok, so a fresh start shows "None yet" in red. A count
                // of 5 shows "5" in green.
                StatusRow("Polls", status.pollCount > 0, "${status.pollCount}", "None yet")
                Divider()
                StatusRow("Internet", status.isOnline, "Online", "Offline")
                Divider()
                // As with polls, an empty cache is shown as a red "None" rather than a neutral
                // value.
                StatusRow("Cached events", status.cachedEventsCount > 0, "${status.cachedEventsCount}", "None")
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Permissions and settings
            SectionHeader("Permissions")
            StatusCard {
                // The function is called with the state holder, and the composable it returns is
                // invoked at once inside the card.
                HealthStatusRows(statusHolder)()
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Data Sources, as the last poll found them
            SectionHeader("Data Sources")
            StatusCard {
                // This follows the same pattern as the permissions card, using the same state
                // holder.
                SourceStatusRows(statusHolder)()
            }

            // Errors
            if (status.errors.isNotEmpty()) {
                Spacer(modifier = Modifier.height(12.dp))
                SectionHeader("Issues")
                // Each error string is shown as its own bullet line in list order, and duplicate
                // strings appear twice.
                status.errors.forEach { error ->
                    Text("• $error", color = AlertRed, fontSize = 14.sp, modifier = Modifier.padding(start = 4.dp, top = 4.dp))
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Last checked
            Text(
                text = "Last checked: ${
                    SimpleDateFormat("HH:mm:ss", Locale.US).format(Date())
                }",
                color = TextSecondary,
                fontSize = 12.sp,
            )

            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

/**
 * Every section title uses the alert red colour whatever the health state.
 */
@Composable
private fun SectionHeader(text: String) {
    Text(
        text = text,
        color = AlertRed,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(start = 4.dp, bottom = 4.dp),
    )
}

/**
 * The card does not size itself, so its width comes from content such as StatusRow, which fills
 * the available width.
 */
@Composable
private fun StatusCard(content: @Composable () -> Unit) {
    Card(
        colors = CardDefaults.cardColors(containerColor = CardDark),
        shape = RoundedCornerShape(12.dp),
    ) {
        content()
    }
}

@Composable
internal fun Divider() {
    HorizontalDivider(
        color = CardDark.copy(alpha = 0.5f),
    )
}

/**
 * The ok flag alone chooses the icon, colour and text. For example, ok=false with failText
 * "Offline" shows a red warning icon and "Offline".
 */
@Composable
internal fun StatusRow(
    label: String,
    ok: Boolean,
    okText: String,
    failText: String,
) {
    // The first argument sets horizontal padding to 16 dp, and vertical padding is 12 dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight lets the label take all leftover width, which pushes the status group to the
        // right edge.
        Text(label, color = TextPrimary, modifier = Modifier.weight(1f))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                if (ok) Icons.Filled.CheckCircle else Icons.Filled.Warning,
                contentDescription = null,
                tint = if (ok) AlertGreen else AlertRed,
                modifier = Modifier.size(16.dp),
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = if (ok) okText else failText,
                color = if (ok) AlertGreen else AlertRed,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * This row shows how long ago a poll happened, with a tick or error icon chosen by success
 * independently of the time.
 */
@Composable
private fun StatusRowTime(
    label: String,
    time: Long?,
    success: Boolean,
) {
    // The text is computed during composition and is not refreshed by a timer, so "Just now" stays
    // until the screen recomposes.
    val timeStr = when {
        // A null time means no poll has been recorded, and it shows "Never" even when success is
        // true.
        time == null -> "Never"
        else -> {
            val diff = System.currentTimeMillis() - time
            when {
                // A time ahead of the device clock gives a negative diff, which also lands here.
                diff < 60_000 -> "Just now"
                // Integer division rounds down, so a diff of 150000 ms shows "2m ago" and 3599999
                // ms shows "59m ago".
                diff < 3_600_000 -> "${diff / 60_000}m ago"
                else -> SimpleDateFormat("HH:mm", Locale.US).format(Date(time))
            }
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = TextPrimary, modifier = Modifier.weight(1f))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The Error icon is used here, whereas StatusRow uses Warning for its failure state.
            Icon(
                if (success) Icons.Filled.CheckCircle else Icons.Filled.Error,
                contentDescription = null,
                tint = if (success) AlertGreen else AlertRed,
                modifier = Modifier.size(16.dp),
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = timeStr,
                color = if (success) AlertGreen else AlertRed,
                fontSize = 13.sp,
            )
        }
    }
}
