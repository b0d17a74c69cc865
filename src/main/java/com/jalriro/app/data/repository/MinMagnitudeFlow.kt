/*
 * Maps each emitted Preferences snapshot to its minimum magnitude, using
 * Constants.DEFAULT_MIN_MAGNITUDE whenever that key has never been written.
 */
package com.jalriro.app.data.repository

import androidx.datastore.preferences.core.Preferences
import com.jalriro.app.util.Constants
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<Preferences>.minMagnitudes(): Flow<Double> = map { it[SettingsRepository.KEY_MIN_MAGNITUDE] ?: Constants.DEFAULT_MIN_MAGNITUDE }
