/*
 * Renders one Online/Offline row per sourcesOnline entry, in map iteration order, with dividers
 * between rows.
 */
package com.jalriro.app.ui.screen.health

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jalriro.app.service.HealthStatus

internal class SourceStatusRows(private val status: State<HealthStatus>) {
    @Composable
    operator fun invoke() {
        status.value.sourcesOnline.forEach { (name, online) ->
            StatusRow(name, online, "Online", "Offline")
            // Matching the last key skips the divider after the final row.
            if (name != status.value.sourcesOnline.keys.last()) Divider()
        }
    }
}
