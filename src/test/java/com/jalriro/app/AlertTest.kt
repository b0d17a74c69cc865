/*
 * Drives the main screen's test-alert menu under Robolectric and checks what each severity posts.
 * For each radio button in turn, it clears notifications and sends one test alert. It then expects
 * exactly one notification, with that severity's channel and title, and keeps its full-screen
 * intent. The orange intent is then launched into AlertActivity to exercise Mark safe, first with
 * an empty contact table and then with a filled one.
 */
package com.jalriro.app

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalriro.app.data.local.JalriRoDatabase
import com.jalriro.app.data.local.entity.EmergencyContactEntity
import com.jalriro.app.ui.screen.alert.AlertActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Jobs 10 and 11: the test alert, and the full-screen alert with Mark safe. */
@RunWith(AndroidJUnit4::class)
class AlertTest {
    // Every feed answers 404, so the main screen's fetch stays on this machine.
    @get:Rule(order = 0) val feeds = LocalFeeds()
    /**
     * onboarded = true records onboarding as done, so the main screen and its menu appear at once.
     */
    @get:Rule(order = 1) val fresh = FreshAppState(onboarded = true)
    /**
     * Ordered last so the feed server and the wiped state exist before MainActivity starts.
     */
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun eachTestSeverityPostsOnItsChannelAndItsFullScreenAlertMarksSafe() {
        // Granted first so the notification permission cannot block posting the test alerts.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        compose.shows("JalriRo")
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Send Test Alert").performClick()
        val radios = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton))
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The expected channel and title per radio, in on-screen order: the two higher severities
        // post on the alert channel and the two lower ones on the info channel.
        val expected = listOf(
            "earthquake_alert" to R.string.alert_red_title, "earthquake_alert" to R.string.alert_orange_title,
            "earthquake_info" to R.string.alert_yellow_title, "earthquake_info" to R.string.alert_green_title,
        )
        val fullScreen = expected.mapIndexed { index, (channel, title) ->
            app.getSystemService(NotificationManager::class.java)!!.cancelAll()
            radios[index].performScrollTo().performClick()
            compose.onNodeWithText("🔔 SEND TEST ALERT").performScrollTo().performClick()
            val posted = nm.allNotifications.single()
            assertEquals(channel, posted.channelId)
            assertEquals(app.getString(title), posted.extras.getString(Notification.EXTRA_TITLE))
            // This is the lambda's last expression, so fullScreen holds one saved intent per
            // severity, with index 1 being orange.
            shadowOf(posted.fullScreenIntent).savedIntent
        }
        val orange = fullScreen[1]
        assertEquals(AlertActivity::class.java.name, orange.component?.className)
        assertEquals("ORANGE", orange.getStringExtra("severity"))

        // Opened from that intent: the severity, then Mark safe without and with contacts.
        ActivityScenario.launch<AlertActivity>(Intent(orange).setFlags(0)).use {
            compose.onNodeWithText(app.getString(R.string.alert_orange_title)).assertExists()
            compose.onNodeWithText("Mark safe").performClick()
            compose.shows("No emergency contacts configured.")
            val dao = JalriRoDatabase.getInstance(app).earthquakeDao()
            // The contacts are written on the IO dispatcher and are in place before the second tap
            // reads them.
            runBlocking(Dispatchers.IO) {
                dao.insertContact(EmergencyContactEntity(name = "Ana", phoneNumber = "5551"))
                dao.insertContact(EmergencyContactEntity(name = "Luis", phoneNumber = "5552"))
            }
            compose.onNodeWithText("Mark safe").performClick()
            compose.shows("Safe message opened for 2 contact(s).")
            val sms = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_SENDTO, sms.action)
            // Both numbers share one smsto: URI, separated by a semicolon, in the order they were
            // inserted.
            assertEquals("smsto:5551;5552", sms.dataString)
        }
    }
}
