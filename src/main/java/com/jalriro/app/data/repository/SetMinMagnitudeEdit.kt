/*
 * Writes the given minimum magnitude into the passed MutablePreferences, replacing any earlier
 * value.
 */
package com.jalriro.app.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun setMinMagnitudeEdit(prefs: MutablePreferences, value: Double) {
    prefs[SettingsRepository.KEY_MIN_MAGNITUDE] = value
}
