/*
 * Stores the power mode string exactly as given into the passed preferences, without checking it.
 */
package com.jalriro.app.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun setPowerModeEdit(prefs: MutablePreferences, value: String) {
    prefs[SettingsRepository.KEY_POWER_MODE] = value
}
