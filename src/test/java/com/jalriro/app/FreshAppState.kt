/*
 * A JUnit rule that, before each test, wipes the shared database and DataStore on the IO
 * dispatcher. It can optionally record onboarding as complete and store a GSIN key in settings. It
 * then blanks the GSIN key held in memory.
 */
package com.jalriro.app

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.jalriro.app.data.api.source.GsinSource
import com.jalriro.app.data.local.JalriRoDatabase
import com.jalriro.app.data.repository.SettingsRepository
import com.jalriro.app.data.repository.dataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/**
 * Robolectric keeps static state between tests, and the database, the DataStore and GSIN's key are
 * process-wide; this empties them before the activity rule (ordered after it) starts the app,
 * optionally past onboarding and with a stored GSIN key.
 */
class FreshAppState(private val onboarded: Boolean = false, private val gsinKey: String? = null) : ExternalResource() {
    override fun before() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        runBlocking(Dispatchers.IO) {
            JalriRoDatabase.getInstance(context).clearAllTables()
            context.dataStore.edit { it.clear() }
            if (onboarded) SettingsRepository(context).setOnboardingComplete()
            gsinKey?.let { SettingsRepository(context).setGsinApiKey(it) }
        }
        // Cleared on every run, even when a key was stored, so the in-memory key never carries
        // over from an earlier test.
        GsinSource.apiKey = ""
    }
}
