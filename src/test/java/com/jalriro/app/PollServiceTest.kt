/*
 * Starts EarthquakePollService through Robolectric's service controller, as the platform would. It
 * grants notification and fine-location permissions, gives the GPS provider a fix, and has USGS
 * serve three events. After the first poll, the test checks four things: the foreground
 * notification, that only the strong, near, recent quake raised an alert, the health monitor's
 * counts and source states, and that the fix was stored as the user's location. A second start
 * command must not add a poll, and destroying the service must mark it not alive. The second test
 * checks that the backup alarm receiver and the backup worker each ask for the service to start.
 */
package com.jalriro.app

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.jalriro.app.LocalFeeds.Companion.USGS
import com.jalriro.app.LocalFeeds.Companion.geoFeature
import com.jalriro.app.LocalFeeds.Companion.geoJson
import com.jalriro.app.LocalFeeds.Companion.minutesAgo
import com.jalriro.app.service.BackupAlarmReceiver
import com.jalriro.app.service.BackupPollWorker
import com.jalriro.app.service.EarthquakePollService
import com.jalriro.app.util.Constants
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 12: background polling, started as the platform starts it. */
@RunWith(AndroidJUnit4::class)
class PollServiceTest {
    @get:Rule(order = 0) val feeds = LocalFeeds()
    @get:Rule(order = 1) val fresh = FreshAppState()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun startedServicePollsStoresAlertsOnlyWhereItShouldAndReports() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The fix is stamped with the current time, so it reads as recent.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 18.5; longitude = -69.9; time = System.currentTimeMillis()
        })
        feeds.serve(USGS, geoJson(
            geoFeature("strong", 6.5, 18.55, -69.95, 10.0, minutesAgo(2), "Strong and near"),
            geoFeature("weak", 3.0, 40.0, 20.0, 10.0, minutesAgo(2), "Weak and far"),
            geoFeature("stale", 7.0, 18.5, -69.9, 10.0, minutesAgo(20), "Strong but too old to alert"),
        ))

        // create() then startCommand() is the order in which the system drives a started service.
        val controller = Robolectric.buildService(EarthquakePollService::class.java, Intent(app, EarthquakePollService::class.java))
            .create().startCommand(0, 1)
        val service = controller.get()
        val ongoing = shadowOf(service).lastForegroundNotification
        assertEquals(Constants.FOREGROUND_SERVICE_ID, shadowOf(service).lastForegroundNotificationId)
        assertEquals(app.getString(R.string.foreground_service_title), ongoing.extras.getString(Notification.EXTRA_TITLE))
        val health = service.healthMonitor.status
        // The first poll runs in the background, so the test waits until the count reaches one.
        waitFor { health.value.pollCount == 1 }

        // The app status channel is excluded, so only alert notifications are left to check.
        val alerts = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .filter { it.channelId != Constants.APP_STATUS_CHANNEL_ID }
        assertEquals(listOf("earthquake_alert"), alerts.map { it.channelId })
        // M6.5 about 7 km away at 10 km depth is rated RED.
        assertEquals(app.getString(R.string.alert_red_title), alerts.single().extras.getString(Notification.EXTRA_TITLE))
        assertTrue(alerts.single().extras.getString(Notification.EXTRA_TEXT)!!.contains("Strong and near"))

        with(health.value) {
            assertTrue(serviceAlive && lastPollSuccess && lastPollTime != null)
            assertEquals(3, cachedEventsCount)
            assertEquals(true, sourcesOnline["usgs_geojson"])
            assertEquals("EMSC answers 404 here, so it counts offline", false, sourcesOnline["emsc"])
        }
        // The poll wrote the GPS fix into settings as the user's latitude.
        assertEquals(18.5, runBlocking { service.settingsRepository.getUserLat() })

        // A second start while the loop runs starts no second loop, which would poll at once.
        controller.startCommand(0, 2)
        // The sleep gives a second loop time to poll, if one had been started. The count must
        // still be one afterwards.
        Thread.sleep(1500)
        assertEquals(1, health.value.pollCount)
        controller.destroy()
        assertEquals(false, health.value.serviceAlive)
    }

    @Test
    fun backupAlarmAndWorkerStartThePollService() {
        BackupAlarmReceiver().onReceive(app, Intent())
        // nextStartedService takes the pending start request off the queue. The read after the
        // worker therefore sees only the worker's request.
        assertEquals(EarthquakePollService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        val result = runBlocking { TestListenableWorkerBuilder<BackupPollWorker>(app).build().doWork() }
        // The worker reports success after asking for the service to start.
        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(EarthquakePollService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }
}
