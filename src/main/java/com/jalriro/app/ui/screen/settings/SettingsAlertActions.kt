/*
 * Shows the alert-related settings rows, each of which opens a system settings screen through the
 * view model. The battery optimization row and the Do Not Disturb row appear only when their flags
 * in the UI state are set, and each is followed by a divider. The notification channel row always
 * comes last and has no divider after it. Each click lambda is remembered, keyed on viewModel, so
 * the same instance is passed to ClickableSetting across recompositions.
 */
package com.jalriro.app.ui.screen.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BatteryFull
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.jalriro.app.ui.theme.CardDark

@Composable
internal fun SettingsAlertActions(
    viewModel: SettingsViewModel,
    state: State<SettingsUiState>
) {
    // Reading state.value here subscribes this function to the state, so when either flag flips,
    // the row is added or removed on the next recomposition.
    if (state.value.canRequestBatteryOpt) {
        val action = remember(viewModel) { { viewModel.openBatteryOptimizationSettings() } }
        ClickableSetting(
            icon = Icons.Default.BatteryFull,
            title = "Battery optimization",
            subtitle = "Allow background running for alerts",
            onClick = action
        )
        // Because the channel row always follows, this divider never ends up trailing at the
        // bottom, whichever flags are set.
        HorizontalDivider(color = CardDark)
    }
    if (state.value.canRequestDnd) {
        val action = remember(viewModel) { { viewModel.openDndSettings() } }
        ClickableSetting(
            icon = Icons.Default.NotificationsOff,
            title = "Do Not Disturb override",
            subtitle = "Allow alerts to bypass silent mode",
            onClick = action
        )
        HorizontalDivider(color = CardDark)
    }
    // This row has no condition, so when both flags are false it is the only row shown.
    val action = remember(viewModel) { { viewModel.openNotificationChannelSettings() } }
    ClickableSetting(
        icon = Icons.Default.Notifications,
        title = "Alert notification channel",
        subtitle = "Configure sound, vibration, DND bypass",
        onClick = action
    )
}
