/*
 * Starts the app: it seeds stored safety instructions, loads the GSIN API key, starts the
 * earthquake polling foreground service and sets the Compose content. The content first reads the
 * saved onboarding flag, then shows either onboarding or one screen picked from a back stack of
 * Screen values. Each forward callback appends a Screen to the stack and each onBack or system
 * back drops the last one, so the visible screen is always the top entry.
 */
package com.jalriro.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.lifecycleScope
import com.jalriro.app.data.api.source.GsinSource
import com.jalriro.app.data.repository.InstructionSeeder
import com.jalriro.app.data.repository.SettingsRepository
import com.jalriro.app.onboarding.OnboardingScreen
import com.jalriro.app.service.AlertNotificationManager
import com.jalriro.app.service.EarthquakePollService
import com.jalriro.app.ui.navigation.Screen
import com.jalriro.app.ui.screen.contacts.EmergencyContactsScreen
import com.jalriro.app.ui.screen.detail.EventDetailScreen
import com.jalriro.app.ui.screen.health.HealthScreen
import com.jalriro.app.ui.screen.main.MainScreen
import com.jalriro.app.ui.screen.safety.SafetyInstructionsScreen
import com.jalriro.app.ui.screen.settings.SettingsScreen
import com.jalriro.app.ui.screen.testalert.TestAlertScreen
import com.jalriro.app.ui.theme.JalriRoTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Used only by passing it to TestAlertScreen.
     */
    @Inject lateinit var alertNotificationManager: AlertNotificationManager
    @Inject lateinit var instructionSeeder: InstructionSeeder
    /**
     * Source of the API key and the onboarding flag, and also handed to OnboardingScreen.
     */
    @Inject lateinit var settingsRepository: SettingsRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injects the three @Inject fields during super.onCreate, so they must not be read
        // before this call.
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Seed instructions if none are stored, then load the GSIN API key
        lifecycleScope.launch {
            // Both steps run in order in one coroutine, so the key is read only after seeding has
            // finished.
            instructionSeeder.seedIfEmpty()
            // Sets a value on GsinSource itself rather than on an instance, so every user of
            // GsinSource in the process sees it. A missing key is stored as an empty string
            // instead of null.
            GsinSource.apiKey = settingsRepository.getGsinApiKey() ?: ""
        }

        // Start the background polling service
        startForegroundService(Intent(this, EarthquakePollService::class.java))

        setContent {
            JalriRoTheme {
                // The stack starts with Main and only screens above it are ever popped, so it is
                // never empty and last() never throws. Being saved with rememberSaveable, it
                // survives the activity being recreated.
                var screenStack by rememberSaveable { mutableStateOf<List<Screen>>(listOf(Screen.Main)) }
                // Read again on every recomposition, so any change to screenStack switches the
                // screen shown. For example, tapping contacts in Settings turns [Main, Settings]
                // into [Main, Settings, EmergencyContacts].
                val currentScreen = screenStack.last()

                // Disabled when only Main is left, so pressing back on Main falls through to the
                // default system behaviour.
                BackHandler(enabled = screenStack.size > 1) {
                    screenStack = screenStack.dropLast(1)
                }

                // Kept with remember rather than rememberSaveable, so after the activity is
                // recreated it starts at null again and the flag is read once more.
                var onboardingComplete by remember { mutableStateOf<Boolean?>(null) }
                LaunchedEffect(Unit) {
                    // first() takes a single value, so later changes to the stored flag do not
                    // update this state. After this load only the onboarding callback changes it.
                    onboardingComplete = settingsRepository.isOnboardingComplete.first()
                }

                when (onboardingComplete) {
                    null -> { /* blank while loading */ }
                    false -> OnboardingScreen(settingsRepository) {
                        // Only this local state changes here. The screen switches at once to the
                        // stacked screens, starting from Main.
                        onboardingComplete = true
                    }
                    // Binding the subject to screen lets the EventDetail branch read eventId
                    // through the smart cast.
                    true -> when (val screen = currentScreen) {
                        is Screen.Main -> MainScreen(
                            onEventClick = { eventId -> screenStack = screenStack + Screen.EventDetail(eventId) },
                            onSafetyClick = { screenStack = screenStack + Screen.SafetyInstructions },
                            onSettingsClick = { screenStack = screenStack + Screen.Settings },
                            onTestAlertClick = { screenStack = screenStack + Screen.TestAlert }
                        )
                        is Screen.EventDetail -> EventDetailScreen(
                            eventId = screen.eventId,
                            onBack = { screenStack = screenStack.dropLast(1) },
                            onSafetyClick = { screenStack = screenStack + Screen.SafetyInstructions }
                        )
                        is Screen.SafetyInstructions -> SafetyInstructionsScreen(
                            onBack = { screenStack = screenStack.dropLast(1) }
                        )
                        is Screen.Settings -> SettingsScreen(
                            onBack = { screenStack = screenStack.dropLast(1) },
                            onContactsClick = { screenStack = screenStack + Screen.EmergencyContacts },
                            onTestAlertClick = { screenStack = screenStack + Screen.TestAlert },
                            onHealthClick = { screenStack = screenStack + Screen.Health }
                        )
                        is Screen.EmergencyContacts -> EmergencyContactsScreen(
                            onBack = { screenStack = screenStack.dropLast(1) }
                        )
                        is Screen.TestAlert -> TestAlertScreen(
                            notificationManager = alertNotificationManager,
                            onBack = { screenStack = screenStack.dropLast(1) }
                        )
                        is Screen.Health -> HealthScreen(
                            onBack = { screenStack = screenStack.dropLast(1) }
                        )
                        is Screen.Onboarding -> { /* handled above */ }
                    }
                }
            }
        }
    }
}
