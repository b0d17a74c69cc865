/*
 * Opens two screens from MainActivity's menu, with the app marked as onboarded and every feed
 * answering 404. The safety checklist is read in English, the language override is set to Spanish
 * through the settings repository, and the reopened checklist must hold no English step. The
 * contacts screen is driven through its two text fields: the add button stays disabled until both
 * are filled, a contact can be deleted, and once the table is filled directly through the DAO,
 * adding is refused.
 */
package com.jalriro.app

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalriro.app.data.local.JalriRoDatabase
import com.jalriro.app.data.local.entity.EmergencyContactEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Jobs 7 and 9: the safety instructions and the emergency contacts, opened as MainActivity opens them. */
@RunWith(AndroidJUnit4::class)
class ScreensTest {
    // Every feed answers 404, so the main screen's fetch stays on this machine.
    @get:Rule(order = 0) val feeds = LocalFeeds()
    /**
     * No GSIN key is stored here, unlike in MainScreenTest.
     */
    @get:Rule(order = 1) val fresh = FreshAppState(onboarded = true)
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun safetyStepsFollowTheLanguageSetting() {
        compose.shows("JalriRo")
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Safety Checklist").performClick()
        compose.shows("1. DROP down onto your hands and knees")
        compose.onNodeWithText("During the shaking").assertExists()
        compose.onNodeWithText("4. Do NOT return until authorities say it's safe").assertExists()
        Espresso.pressBack()

        // The override is written while the activity runs, and the reopened screen must already
        // follow it.
        runBlocking { compose.activity.settingsRepository.setLanguageOverride("es") }
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Safety Checklist").performClick()
        compose.shows("1. AGÁCHATE sobre manos y rodillas")
        compose.onNodeWithText("Durante el sismo").assertExists()
        // The substring match catches any English step left on screen.
        assertEquals(0, compose.onAllNodes(hasText("DROP", substring = true)).fetchSemanticsNodes().size)
    }

    @Test
    fun contactsAreAddedRefusedWhenBlankAndDeleted() {
        compose.shows("JalriRo")
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Settings").performClick()
        compose.onNodeWithText("Emergency contacts").performScrollTo().performClick()
        compose.shows("No emergency contacts yet.")
        // The first editable node is the name field and the second is the phone field, by their
        // order on screen.
        val (name, phone) = compose.onAllNodes(hasSetTextAction()).let { it[0] to it[1] }
        name.performTextInput("Ana")
        // A name alone is not enough: the button stays disabled until a phone number is typed.
        compose.onNodeWithText("Add contact").assertIsNotEnabled()
        phone.performTextInput("5551")
        compose.onNodeWithText("Add contact").performClick()
        compose.shows("Ana")
        name.performTextInput("Luis")
        phone.performTextInput("5552")
        compose.onNodeWithText("Add contact").performClick()
        compose.shows("Luis")
        compose.onNodeWithContentDescription("Delete Ana").performClick()
        // The deletion reaches the screen only after the stored list changes, so the test waits up
        // to five seconds for "Ana" to disappear.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Ana")).fetchSemanticsNodes().isEmpty() }
        // Luis's number still shows, so only the tapped contact was deleted.
        compose.onNodeWithText("5552").assertExists()

        // Full at Constants.MAX_EMERGENCY_CONTACTS.
        val dao = JalriRoDatabase.getInstance(compose.activity).earthquakeDao()
        // Luis plus C1 to C4 makes five stored contacts. The inserts run on Dispatchers.IO because
        // Room refuses queries on the main thread.
        runBlocking(Dispatchers.IO) { (1..4).forEach { dao.insertContact(EmergencyContactEntity(name = "C$it", phoneNumber = "$it")) } }
        // C4 appearing shows that the screen follows the table, not just its own adds.
        compose.shows("C4")
        name.performTextInput("Eve")
        phone.performTextInput("5553")
        // Both fields are filled, yet the button is disabled because the list is full.
        compose.onNodeWithText("Add contact").assertIsNotEnabled()
    }
}
