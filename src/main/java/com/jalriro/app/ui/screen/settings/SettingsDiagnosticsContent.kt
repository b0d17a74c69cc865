/*
 * Builds four diagnostic settings rows in a fixed order, separated by dividers: test alert, system
 * health, network test and full poll. The first two forward taps to callbacks given at
 * construction. The last two call methods on the view model and show text from the two State
 * holders as their subtitles. Because those State values are read during composition, the rows
 * recompose when the values change.
 */
package com.jalriro.app.ui.screen.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.HealthAndSafety
import androidx.compose.material.icons.filled.Radar
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.jalriro.app.ui.theme.CardDark

internal class SettingsDiagnosticsContent(
    private val onTestAlertClick: () -> Unit,
    private val onHealthClick: () -> Unit,
    private val viewModel: SettingsViewModel,
    private val networkTestResult: State<String?>,
    private val manualPollResult: State<String?>
) {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        val onTestAlert = remember(onTestAlertClick) { { onTestAlertClick() } }
        ClickableSetting(
            icon = Icons.Default.BugReport,
            title = "Test alert",
            subtitle = "Send a test notification to verify the alert pipeline",
            onClick = onTestAlert
        )
        HorizontalDivider(color = CardDark)
        val onHealth = remember(onHealthClick) { { onHealthClick() } }
        ClickableSetting(
            icon = Icons.Default.HealthAndSafety,
            title = "System health",
            subtitle = "Check service status, permissions, and data sources",
            onClick = onHealth
        )
        HorizontalDivider(color = CardDark)
        // The lambda is keyed on the view model. The subtitle below keeps its fixed text only
        // while networkTestResult.value is null. Any non-null string replaces it, even an empty
        // one.
        val onNetworkTest = remember(viewModel) { { viewModel.testNetwork() } }
        ClickableSetting(
            icon = Icons.Default.Wifi,
            title = "Test network",
            subtitle = networkTestResult.value ?: "Verify app can reach USGS API",
            onClick = onNetworkTest
        )
        HorizontalDivider(color = CardDark)
        // This row follows the same pattern as the network row. A non-null manualPollResult
        // replaces the default subtitle.
        val onManualPoll = remember(viewModel) { { viewModel.manualPoll() } }
        ClickableSetting(
            icon = Icons.Default.Radar,
            title = "Test full poll",
            subtitle = manualPollResult.value
                ?: "Run actual fetchLatestEvents() from all 4 sources",
            onClick = onManualPoll
        )
    }
}
