package com.jalriro.app.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * A missing key reads as true, so EMSC stays enabled until the user turns it off.
 */
private fun Flow<Preferences>.sourceEmscEnabled(): Flow<Boolean> =
    map { it[SettingsRepository.KEY_SOURCE_EMSC] ?: true }
