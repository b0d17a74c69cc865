/*
 * Tests the Settings screens and the Health screen in MainActivity, with the app marked as
 * onboarded and feeds served locally. open walks Menu, then Settings, then a named row, and every
 * test reaches its screen that way. The first test changes each control and reads the values back
 * from the settings repository and GsinSource. The second checks the system-settings shortcuts and
 * the network and poll test buttons. The third drives ConnectivityObserver through shadow network
 * callbacks. The fourth runs the poll service and then reads the Health screen.
 */
package com.jalriro.app

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalriro.app.LocalFeeds.Companion.EMSC
import com.jalriro.app.LocalFeeds.Companion.FDSN
import com.jalriro.app.LocalFeeds.Companion.IPGP
import com.jalriro.app.LocalFeeds.Companion.UASD
import com.jalriro.app.LocalFeeds.Companion.USGS
import com.jalriro.app.LocalFeeds.Companion.geoFeature
import com.jalriro.app.LocalFeeds.Companion.geoJson
import com.jalriro.app.LocalFeeds.Companion.minutesAgo
import com.jalriro.app.data.api.source.GsinSource
import com.jalriro.app.service.EarthquakePollService
import com.jalriro.app.util.ConnectivityObserver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Jobs 8 and 13: every Settings row does its job; the Health screen shows the poll and the grants. */
@RunWith(AndroidJUnit4::class)
class SettingsAndHealthTest {
    @get:Rule(order = 0) val feeds = LocalFeeds()
    @get:Rule(order = 1) val fresh = FreshAppState(onboarded = true)
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, because compose.activity exists only after the rule has launched the activity.
     */
    private val settings get() = compose.activity.settingsRepository

    private fun open(screen: String) {
        compose.shows("JalriRo")
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Settings").performClick()
        // "Settings" itself needs no row tap; any other name is scrolled to and opened.
        if (screen != "Settings") compose.onNodeWithText(screen).performScrollTo().performClick()
    }

    /**
     * The substring match lets a text that is part of a longer label count as shown.
     */
    private fun shows(text: String) = compose.shows(text, substring = true)

    @Test
    fun eachRowStoresWhatItSaysFromTheDefaultsOn() {
        open("Settings")
        shows("Filter earthquakes below M2.5")
        compose.onNodeWithText("Radius from your location: 200 km").assertExists()
        val toggles = compose.onAllNodes(isToggleable())
        // Toggles are indexed in screen order: the first starts on and the fourth starts off.
        toggles[0].assertIsOn()
        toggles[3].assertIsOff()

        val sliders = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        sliders[0].performSemanticsAction(SemanticsActions.SetProgress) { it(4.0f) }
        sliders[1].performSemanticsAction(SemanticsActions.SetProgress) { it(100f) }
        toggles[2].performScrollTo().performClick()
        toggles[3].performScrollTo().performClick()
        compose.onNode(hasSetTextAction() and hasText("GSIN API key")).performScrollTo().performTextInput("key-1")
        // Tapping the current choice "Normal" opens the options, and "Power saving" is stored as
        // power_saving.
        compose.onNodeWithText("Normal").performScrollTo().performClick()
        compose.onNodeWithText("Power saving").performClick()
        // The language choice opens the same way, and Español stores the override "es".
        compose.onNodeWithText("Automatic (follows system)").performScrollTo().performClick()
        compose.onNodeWithText("Español").performClick()
        compose.waitForIdle()

        // The write completes asynchronously, so the test waits until the repository's flow yields
        // "es".
        waitFor { runBlocking { settings.languageOverride.first() } == "es" }
        runBlocking {
            assertEquals(4.0, settings.getMinMagnitude())
            assertEquals(100, settings.getAlertRadius())
            assertEquals(false, settings.sourceEmscEnabled.first())
            assertEquals(true, settings.sourceGsinEnabled.first())
            assertEquals("key-1", settings.getGsinApiKey())
            assertEquals("power_saving", settings.getPowerMode())
        }
        // The typed key is also handed to GsinSource, not only stored.
        assertEquals("key-1", GsinSource.apiKey)
        compose.onNodeWithText("Filter earthquakes below M4.0").assertExists()

        // A stored key that lags behind the typing leaves the typed key in the field.
        runBlocking { settings.setGsinApiKey("key-"); settings.setMinMagnitude(3.0) }
        shows("Filter earthquakes below M3.0")
        compose.onNode(hasSetTextAction() and hasText("key-1")).assertExists()
    }

    @Test
    fun shortcutsOpenSystemSettingsAndTheTestsReachTheFeeds() {
        // Empty bodies for FDSN, IPGP and UASD, and an empty feature list for EMSC, all still
        // count as reachable in the poll line checked at 439.
        listOf(FDSN, IPGP, UASD).forEach { feeds.serve(it, "") }
        feeds.serve(EMSC, """{"features":[]}""")
        open("Settings")
        // Served only now, so the main screen's own fetch has not cached it.
        feeds.serve(USGS, geoJson(geoFeature("us1", 4.5, 18.5, -69.9, 10.0, minutesAgo(2), "Test poll event")))
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        listOf(
            "Battery optimization" to Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
            "Do Not Disturb override" to Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
            "Alert notification channel" to Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS,
        ).forEach { (row, action) ->
            compose.onNodeWithText(row).performScrollTo().performClick()
            // nextStartedActivity takes the intent this row asked the system to open off the
            // queue, so each row is checked on its own.
            val intent: Intent = shadowOf(app).nextStartedActivity
            assertEquals(action, intent.action)
        }
        compose.onNodeWithText("Test network").performScrollTo().performClick()
        // The network test reports USGS's HTTP status, which is 200 here.
        shows("✓ USGS reachable (200)")
        compose.onNodeWithText("Test full poll").performScrollTo().performClick()
        // Every source is ticked, and Repo:1 counts the single USGS event served after the screen
        // opened.
        shows("✓USGS Geo | ✓USGS FDSN | ✓EMSC | ✓IPGP | ✓UASD | Repo:1")
    }

    @Test
    fun losingOneOfTwoNetworksStaysOnlineAndLosingTheLastGoesOffline() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        // The active network is given the INTERNET capability, so the observer starts online.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
        val observer = ConnectivityObserver(app)
        // lose calls onLost on every registered callback, as the system does when a network drops.
        val lose = { network: Network -> shadowOf(manager).networkCallbacks.forEach { it.onLost(network) } }
        assertTrue(observer.isOnline.value)
        // Losing an unknown network, id 99, leaves the active one in place, so the observer stays
        // online.
        lose(ShadowNetwork.newInstance(99))
        assertTrue(observer.isOnline.value)
        val last = manager.activeNetwork!!
        // The shadow is made to report no active network before the last one is lost.
        shadowOf(manager).setDefaultNetworkActive(false)
        shadowOf(manager).setActiveNetworkInfo(null)
        lose(last)
        assertFalse(observer.isOnline.value)
    }

    @Test
    fun healthShowsTheFinishedPollAndTheMissingGrant() {
        // One USGS event gives the poll something to fetch.
        feeds.serve(USGS, geoJson(geoFeature("us1", 3.5, 18.5, -69.9, 10.0, minutesAgo(30), "Health poll event")))
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The service is started directly, and no permissions are granted, so Health reports
        // location as denied.
        val service = Robolectric.buildService(EarthquakePollService::class.java, Intent(app, EarthquakePollService::class.java))
            .create().startCommand(0, 1).get()
        // The test waits for the first poll to finish before opening the screen that reports it.
        waitFor { service.healthMonitor.status.value.pollCount == 1 }
        open("System health")
        shows("Location permission denied")
        compose.onNodeWithText("Issues Detected").assertExists()
        compose.onNodeWithText("Running").assertExists()
        // The poll has only just finished, so its time reads "Just now".
        compose.onNodeWithText("Just now").assertExists()
        // Scrolling to the per-source list brings the permission row into view for the check that
        // follows.
        compose.onNodeWithText("usgs_geojson").performScrollTo()
        compose.onNodeWithText("Denied").assertExists()
    }
}
