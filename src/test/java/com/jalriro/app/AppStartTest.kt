/*
 * Checks what a first launch of MainActivity leaves behind when no onboarding is recorded. That
 * means the notification channels, one backup alarm, one unique WorkManager job, a start request
 * for the poll service, and the seeded safety steps. The rules run in order: the feed server, then
 * the wiped database and DataStore, then the activity. The second test walks through onboarding
 * screen by screen. It checks that completion is stored, so a recreated activity opens straight on
 * the main screen.
 */
package com.jalriro.app

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import com.jalriro.app.data.local.JalriRoDatabase
import com.jalriro.app.service.BackupAlarmReceiver
import com.jalriro.app.service.EarthquakePollService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    // Every feed answers 404, so the main screen's fetch stays on this machine.
    @get:Rule(order = 0) val feeds = LocalFeeds()
    @get:Rule(order = 1) val fresh = FreshAppState()
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun appCreatesChannelsSchedulesBackupPollsAndFirstStartShowsOnboarding() {
        val nm = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)!!
        assertEquals(
            setOf("earthquake_alert", "earthquake_info", "app_status", "health_status"),
            nm.notificationChannels.map { it.id }.toSet()
        )
        val alarm = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(AlarmManager::class.java))
            .scheduledAlarms.single()
        assertEquals(BackupAlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component?.className)
        val work = WorkManager.getInstance(ApplicationProvider.getApplicationContext())
            .getWorkInfosForUniqueWork("earthquake_poll_backup").get()
        assertEquals(1, work.size)
        compose.shows("Welcome to JalriRo")
        // MainActivity asked for the poll service and seeded the instructions, once.
        assertEquals(EarthquakePollService::class.java.name, shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedService.component?.className)
        val dao = JalriRoDatabase.getInstance(ApplicationProvider.getApplicationContext()).earthquakeDao()
        // The seeding is awaited by polling with waitFor until the Spanish set holds 14 rows.
        waitFor { runBlocking(Dispatchers.IO) { dao.getInstructions("es", "global").size } == 14 }
        // Recreating re-runs MainActivity's start-up; the English count staying at 14 shows that a
        // second run added no duplicate rows.
        compose.activityRule.scenario.recreate()
        compose.waitForIdle()
        assertEquals(14, runBlocking(Dispatchers.IO) { dao.getInstructions("en", "global").size })
    }

    @Test
    fun onboardingAsksForItsGrantsAndDoneLeadsToTheMainScreenFromThenOn() {
        compose.shows("I Understand")
        compose.onNodeWithText("I Understand").performClick()
        compose.onNodeWithText("Allow Notifications").performClick()
        val activity = shadowOf(compose.activity)
        // Only the notification permission is requested at this step; location belongs to the next
        // screen, which the test skips.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), activity.lastRequestedPermission.requestedPermissions.toList())
        compose.onNodeWithText("Enable Location").assertIsDisplayed()
        compose.onNodeWithText("Skip").performClick()
        compose.onNodeWithText("Open Settings").performClick()
        // Open Settings must fire the request to ignore battery optimizations.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, activity.nextStartedActivity.action)
        compose.onNodeWithText("You're All Set!").assertIsDisplayed()
        // The final screen offers no Skip button.
        assertEquals(0, compose.onAllNodes(hasText("Skip")).fetchSemanticsNodes().size)
        compose.onNodeWithText("Done").performClick()
        compose.shows("No recent earthquakes")
        // The completion flag is awaited from the stored settings before recreating, so the check
        // below reads the persisted value.
        waitFor { runBlocking { compose.activity.settingsRepository.isOnboardingComplete.first() } }

        // After recreation the onboarding must not reappear.
        compose.activityRule.scenario.recreate()
        compose.shows("No recent earthquakes")
    }
}
