/*
 * Sets the UASD source flag in the passed preferences to the given Boolean, overwriting any
 * previous value.
 */
package com.jalriro.app.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun setSourceUasdEdit(prefs: MutablePreferences, enabled: Boolean) {
    prefs[SettingsRepository.KEY_SOURCE_UASD] = enabled
}
