package com.jalriro.app

import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    @get:Rule(order = 0) val fresh = FreshAppState()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun appCreatesItsChannelsAndFirstStartShowsOnboarding() {
        val nm = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)!!
        assertEquals(
            setOf("earthquake_alert", "earthquake_info", "app_status", "health_status"),
            nm.notificationChannels.map { it.id }.toSet()
        )
        compose.onNodeWithText("Welcome to JalriRo").assertIsDisplayed()
    }
}
