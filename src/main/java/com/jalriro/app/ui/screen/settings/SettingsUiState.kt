/*
 * Holds the settings screen's state as one immutable data class, so a change means copying it with
 * new values; thresholds default from Constants and the rest from literals.
 */
package com.jalriro.app.ui.screen.settings

import com.jalriro.app.util.Constants

data class SettingsUiState(
    val minMagnitude: Double = Constants.DEFAULT_MIN_MAGNITUDE,
    val alertRadius: Int = Constants.DEFAULT_ALERT_RADIUS_KM,
    val powerMode: String = "normal",
    val language: String = "auto",
    val gsinApiKey: String = "",
    // Source toggles
    val sourceUsgsGeo: Boolean = true,
    val sourceUsgsFdsn: Boolean = true,
    val sourceEmsc: Boolean = true,
    val sourceGsin: Boolean = false,
    val sourceIpGp: Boolean = true,
    val sourceUasd: Boolean = true,
    // Permission status
    val canRequestBatteryOpt: Boolean = false,
    val canRequestDnd: Boolean = false,
)
