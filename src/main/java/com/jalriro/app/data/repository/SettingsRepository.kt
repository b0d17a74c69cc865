/*
 * Keeps the app's user settings in one Preferences DataStore and exposes each setting as a Flow,
 * with some also given a suspend getter that takes that Flow's first value. Each setter is one
 * atomic DataStore edit on the same file, so every Flow here picks up the new value on its next
 * emission. Values never written read as null, except onboarding, which reads as false, so
 * defaults are left to callers.
 */
package com.jalriro.app.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.jalriro.app.util.Constants
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** The one preferences file behind SettingsRepository. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = Constants.DATASTORE_NAME)

/**
 * One instance per process, so every reader and writer shares the single store created by the
 * dataStore delegate above.
 */
@Singleton
class SettingsRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {
    // The key strings are the names stored on disk, so renaming one leaves any earlier saved value
    // unreachable under the new key. The keys are public so other code can read the same
    // preferences directly.
    companion object {
        val KEY_MIN_MAGNITUDE = doublePreferencesKey("min_magnitude")
        val KEY_ALERT_RADIUS = intPreferencesKey("alert_radius")
        val KEY_POWER_MODE = stringPreferencesKey("power_mode")
        val KEY_LANGUAGE = stringPreferencesKey("language")
        // Onboarding completion is persisted as a string value
        val KEY_ONBOARDING_COMPLETE = stringPreferencesKey("onboarding_complete")
        val KEY_GSIN_API_KEY = stringPreferencesKey("gsin_api_key")
        val KEY_SOURCE_USGS_GEO = booleanPreferencesKey("source_usgs_geo")
        val KEY_SOURCE_USGS_FDSN = booleanPreferencesKey("source_usgs_fdsn")
        val KEY_SOURCE_EMSC = booleanPreferencesKey("source_emsc")
        val KEY_SOURCE_GSIN = booleanPreferencesKey("source_gsin")
        val KEY_SOURCE_IPGP = booleanPreferencesKey("source_ipgp")
        val KEY_SOURCE_UASD = booleanPreferencesKey("source_uasd")
        val KEY_USER_LAT = doublePreferencesKey("user_lat")
        val KEY_USER_LON = doublePreferencesKey("user_lon")
    }

    // Each flow maps every snapshot of the whole store, so it re-emits whenever any key changes,
    // even when its own value is unchanged. A missing key gives null.
    val minMagnitude: Flow<Double?> = context.dataStore.data.map { it[KEY_MIN_MAGNITUDE] }
    val alertRadius: Flow<Int?> = context.dataStore.data.map { it[KEY_ALERT_RADIUS] }
    val powerMode: Flow<String?> = context.dataStore.data.map { it[KEY_POWER_MODE] }
    val languageOverride: Flow<String?> = context.dataStore.data.map { it[KEY_LANGUAGE] }
    // Only the exact string "true" counts as complete. A missing key or any other text gives
    // false.
    val isOnboardingComplete: Flow<Boolean> = context.dataStore.data.map { it[KEY_ONBOARDING_COMPLETE] == "true" }
    val gsinApiKey: Flow<String?> = context.dataStore.data.map { it[KEY_GSIN_API_KEY] }
    // Null means this toggle was never set, which callers can tell apart from an explicit false.
    val sourceUsgsGeoEnabled: Flow<Boolean?> = context.dataStore.data.map { it[KEY_SOURCE_USGS_GEO] }
    val sourceUsgsFdsnEnabled: Flow<Boolean?> = context.dataStore.data.map { it[KEY_SOURCE_USGS_FDSN] }
    val sourceEmscEnabled: Flow<Boolean?> = context.dataStore.data.map { it[KEY_SOURCE_EMSC] }
    val sourceGsinEnabled: Flow<Boolean?> = context.dataStore.data.map { it[KEY_SOURCE_GSIN] }
    val sourceIpGpEnabled: Flow<Boolean?> = context.dataStore.data.map { it[KEY_SOURCE_IPGP] }
    val sourceUasdEnabled: Flow<Boolean?> = context.dataStore.data.map { it[KEY_SOURCE_UASD] }
    val userLat: Flow<Double?> = context.dataStore.data.map { it[KEY_USER_LAT] }
    val userLon: Flow<Double?> = context.dataStore.data.map { it[KEY_USER_LON] }

    // Each getter suspends until the store's first snapshot is read, returns that one value and
    // stops collecting, so it does not follow later changes.
    suspend fun getMinMagnitude(): Double? = minMagnitude.first()
    suspend fun getAlertRadius(): Int? = alertRadius.first()
    suspend fun getPowerMode(): String? = powerMode.first()
    suspend fun getGsinApiKey(): String? = gsinApiKey.first()
    suspend fun getUserLat(): Double? = userLat.first()
    suspend fun getUserLon(): Double? = userLon.first()

    // edit suspends until the change is written, and a write failure surfaces as an exception from
    // this call.
    suspend fun setMinMagnitude(value: Double) {
        context.dataStore.edit { it[KEY_MIN_MAGNITUDE] = value }
    }

    suspend fun setAlertRadius(value: Int) {
        context.dataStore.edit { it[KEY_ALERT_RADIUS] = value }
    }

    suspend fun setPowerMode(value: String) {
        context.dataStore.edit { it[KEY_POWER_MODE] = value }
    }

    suspend fun setLanguageOverride(value: String) {
        context.dataStore.edit { it[KEY_LANGUAGE] = value }
    }

    // Writes the "true" string that isOnboardingComplete compares against. No setter here clears
    // it.
    suspend fun setOnboardingComplete() {
        context.dataStore.edit { it[KEY_ONBOARDING_COMPLETE] = "true" }
    }

    suspend fun setGsinApiKey(value: String) {
        context.dataStore.edit { it[KEY_GSIN_API_KEY] = value }
    }

    suspend fun setSourceUsgsGeo(enabled: Boolean) {
        context.dataStore.edit { it[KEY_SOURCE_USGS_GEO] = enabled }
    }

    suspend fun setSourceUsgsFdsn(enabled: Boolean) {
        context.dataStore.edit { it[KEY_SOURCE_USGS_FDSN] = enabled }
    }

    suspend fun setSourceEmsc(enabled: Boolean) {
        context.dataStore.edit { it[KEY_SOURCE_EMSC] = enabled }
    }

    suspend fun setSourceGsin(enabled: Boolean) {
        context.dataStore.edit { it[KEY_SOURCE_GSIN] = enabled }
    }

    suspend fun setSourceIpGp(enabled: Boolean) {
        context.dataStore.edit { it[KEY_SOURCE_IPGP] = enabled }
    }

    suspend fun setSourceUasd(enabled: Boolean) {
        context.dataStore.edit { it[KEY_SOURCE_UASD] = enabled }
    }

    // Both coordinates go in one transaction, so a reader never sees the latitude of one call
    // paired with the longitude of another.
    suspend fun setLastLocation(lat: Double, lon: Double) {
        context.dataStore.edit {
            it[KEY_USER_LAT] = lat
            it[KEY_USER_LON] = lon
        }
    }
}

private fun Flow<Preferences>.sourceEmscEnabled(): Flow<Boolean> =
    map { it[SettingsRepository.KEY_SOURCE_EMSC] ?: true }
