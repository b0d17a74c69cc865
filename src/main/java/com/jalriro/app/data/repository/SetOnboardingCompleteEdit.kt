/*
 * Marks onboarding complete by storing the string "true", not a Boolean, under its key.
 */
package com.jalriro.app.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun setOnboardingCompleteEdit(prefs: MutablePreferences) {
    prefs[SettingsRepository.KEY_ONBOARDING_COMPLETE] = "true"
}
