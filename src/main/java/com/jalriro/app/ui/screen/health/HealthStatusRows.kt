/*
 * Renders five fixed status rows, each from a label, one boolean of the current HealthStatus and
 * two texts, with dividers between them; reading status.value inside invoke recomposes them when
 * the State changes.
 */
package com.jalriro.app.ui.screen.health

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jalriro.app.service.HealthStatus

/**
 * The invoke operator lets callers render an instance like a composable function, as rows().
 */
internal class HealthStatusRows(private val status: State<HealthStatus>) {
    @Composable
    operator fun invoke() {
        StatusRow("Battery optimization", status.value.batteryOptimizationGranted, "Disabled ✓", "Not disabled")
        Divider()
        StatusRow("DND override", status.value.dndOverrideGranted, "Granted ✓", "Not granted")
        Divider()
        StatusRow("Notifications", status.value.notificationsAllowed, "Allowed ✓", "Blocked")
        Divider()
        StatusRow("Location", status.value.locationAllowed, "Allowed ✓", "Denied")
        Divider()
        StatusRow("GSIN API key", status.value.gsinKeyConfigured, "Configured ✓", "Not set")
    }
}
