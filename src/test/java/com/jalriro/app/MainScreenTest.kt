/*
 * Drives MainActivity end to end against canned feeds and checks that a manual sync fills the list
 * with only the events that pass the filters. The three rules are ordered so the feeds and the app
 * state are in place before the activity is created. The test stores a minimum magnitude and a
 * location, serves three sources, taps Sync Now from the menu, and checks what the list hides. It
 * then opens one event's detail and returns to the list.
 */
package com.jalriro.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalriro.app.LocalFeeds.Companion.EMSC
import com.jalriro.app.LocalFeeds.Companion.FDSN
import com.jalriro.app.LocalFeeds.Companion.USGS
import com.jalriro.app.LocalFeeds.Companion.geoFeature
import com.jalriro.app.LocalFeeds.Companion.geoJson
import com.jalriro.app.LocalFeeds.Companion.iso
import com.jalriro.app.LocalFeeds.Companion.minutesAgo
import com.jalriro.app.data.api.source.GsinSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Jobs 4 and 6: the main screen lists what a fetch cached, filtered, and opens an event's detail. */
@RunWith(AndroidJUnit4::class)
class MainScreenTest {
    /**
     * Order 0 runs first, so the feed answers exist before the app state is reset at order 1 and
     * the activity launches at order 2.
     */
    @get:Rule(order = 0) val feeds = LocalFeeds()
    @get:Rule(order = 1) val fresh = FreshAppState(onboarded = true, gsinKey = "stored-key")
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun listsFetchedEventsFilteredByMagnitudeAndRadiusAndSyncNowFetches() {
        // Waits until the stored key has reached GsinSource before the settings below are written.
        waitFor { GsinSource.apiKey == "stored-key" }
        runBlocking {
            // M3.0 hides the M2.8 event, and 18.5, -69.9 is the point that distances are measured
            // from.
            compose.activity.settingsRepository.setMinMagnitude(3.0)
            compose.activity.settingsRepository.setLastLocation(18.5, -69.9)
        }
        val t = minutesAgo(4)
        feeds.serve(USGS, geoJson(
            geoFeature("near", 4.2, 18.6, -70.0, 10.0, t, "Near Santo Domingo"),
            geoFeature("small", 2.8, 18.6, -70.1, 10.0, t, "Too small"),
        ))
        // 10.0, -60.0 lies more than a thousand kilometres from the stored location, so this event
        // is outside the radius.
        feeds.serve(FDSN, geoJson(geoFeature("far", 5.5, 10.0, -60.0, 10.0, t, "Beyond the radius")))
        // EMSC uses its own shape: an ISO time ending in Z, plus lat, lon and region keys. The
        // magnitude, place and time match the USGS "near" event, so the two should merge into one
        // entry.
        feeds.serve(EMSC, """{"features":[{"id":"e1","properties":{"mag":4.2,"depth":10.0,"time":"${iso(t)}Z","lat":18.6,"lon":-70.0,"region":"DOMINICAN REPUBLIC"}}]}""")

        compose.shows("JalriRo")
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Sync Now").performClick()
        compose.shows("Near Santo Domingo")
        compose.onNodeWithText("Near Santo Domingo").assertIsDisplayed()
        // USGS and EMSC reported the same quake: it is listed once.
        assertEquals(0, compose.onAllNodes(androidx.compose.ui.test.hasText("DOMINICAN REPUBLIC")).fetchSemanticsNodes().size)
        assertEquals(0, compose.onAllNodes(androidx.compose.ui.test.hasText("Too small")).fetchSemanticsNodes().size)
        assertEquals(0, compose.onAllNodes(androidx.compose.ui.test.hasText("Beyond the radius")).fetchSemanticsNodes().size)

        // Detail, then back to the list.
        compose.onNodeWithText("Near Santo Domingo").performClick()
        compose.shows("Source: USGS")
        compose.onNodeWithText("M4.2").assertIsDisplayed()
        compose.onNodeWithText("Depth: 10.0 km").assertIsDisplayed()
        // From 18.5, -69.9 to 18.6, -70.0: about 11.1 km north and 10.5 km west, which is about
        // 15.3 km, shown as 15 km.
        compose.onNodeWithText("Distance: 15 km").assertIsDisplayed()
        compose.onNodeWithText("Estimated intensity: III (Weak)").assertIsDisplayed()
        // Back leaves the detail view and must land on the list rather than leave the app.
        Espresso.pressBack()
        compose.onNodeWithText("Recent Earthquakes").assertIsDisplayed()
    }
}
