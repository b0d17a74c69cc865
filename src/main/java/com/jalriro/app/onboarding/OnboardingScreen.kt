/*
 * Walks a first-run user through five fixed pages that show a disclaimer, request notification and
 * location permissions, ask for a battery-optimization exemption, and finally mark onboarding as
 * finished. A single page index drives everything the screen shows, including the icon, texts,
 * progress dots and button label. The main button runs the side effect that belongs to the current
 * index and then moves to the next page. Permission results are never inspected, so the flow
 * advances whether or not the user grants anything. Persisting completion through the settings
 * repository and calling onComplete happen only from the last page.
 */
package com.jalriro.app.onboarding

import android.Manifest
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BatteryFull
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalriro.app.data.repository.SettingsRepository
import com.jalriro.app.ui.theme.AlertRed
import com.jalriro.app.ui.theme.DarkBackground
import com.jalriro.app.ui.theme.TextPrimary
import com.jalriro.app.ui.theme.TextSecondary
import kotlinx.coroutines.launch

@Composable
fun OnboardingScreen(
    settingsRepository: SettingsRepository,
    onComplete: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Index into pages, from 0 to 4. It is held with remember rather than rememberSaveable, so it
    // survives recomposition but starts again at 0 if the composition is recreated.
    var currentPage by remember { mutableIntStateOf(0) }

    // Notification permission launcher
    val notifLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { /* granted/denied — we proceed either way */ }

    // Location permission launcher
    val locLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { /* proceed */ }

    // The when branches in the button's onClick match positions in this list, so reordering,
    // adding or removing pages must be mirrored there. The list is rebuilt on each recomposition.
    val pages = listOf(
        PageData(
            icon = Icons.Default.Shield,
            title = "Welcome to JalriRo",
            description = "Earthquake alerts for your location.\n\nThis app complements, but does not replace, official warning systems. It relies on third-party seismic networks and internet connectivity.",
            action = "I Understand",
        ),
        PageData(
            icon = Icons.Default.Notifications,
            title = "Enable Notifications",
            description = "JalriRo needs to send you notifications so you receive earthquake alerts immediately.",
            action = "Allow Notifications",
        ),
        PageData(
            icon = Icons.Default.LocationOn,
            title = "Enable Location",
            description = "To know if an earthquake is near you, JalriRo needs your location.\n\nYour location NEVER leaves your phone.",
            action = "Allow Location",
        ),
        PageData(
            icon = Icons.Default.BatteryFull,
            title = "Keep JalriRo Running",
            description = "Some phones restrict background apps to save battery.\n\nJalriRo needs background access to detect earthquakes.",
            action = "Open Settings",
        ),
        PageData(
            icon = Icons.Default.CheckCircle,
            title = "You're All Set!",
            description = "JalriRo is now monitoring for earthquakes.\n\nYou can change all settings later from the app menu.",
            action = "Done",
            isLast = true,
        ),
    )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DarkBackground)
            .padding(32.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Content
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Icon, title, description and button label are all read from the same index, so the
            // whole page changes together when currentPage changes.
            Icon(
                imageVector = pages[currentPage].icon,
                contentDescription = null,
                modifier = Modifier.size(80.dp),
                tint = AlertRed,
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = pages[currentPage].title,
                color = TextPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = pages[currentPage].description,
                color = TextSecondary,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
            )
        }

        // Page dots
        Row(
            modifier = Modifier.padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // One dot is drawn per page, and the current page is drawn as a wider red pill. For
            // example, with currentPage = 2 the third dot is 24dp wide in AlertRed and the other
            // four are 8dp circles in TextSecondary.
            pages.forEachIndexed { index, _ ->
                Box(
                    modifier = Modifier
                        .size(
                            width = if (index == currentPage) 24.dp else 8.dp,
                            height = 8.dp,
                        )
                        .background(
                            if (index == currentPage) AlertRed else TextSecondary,
                            RoundedCornerShape(4.dp),
                        )
                )
            }
        }

        // Action button
        Button(
            onClick = {
                when (currentPage) {
                    // Page 0 has no branch, so on the disclaimer page the button only advances.
                    // Below API 33 (TIRAMISU) there is no runtime notification permission to
                    // request, so nothing is launched and the page still advances.
                    1 -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            notifLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    }
                    2 -> {
                        // The launch returns right away, and the increment below runs before the
                        // user answers the dialog.
                        locLauncher.launch(
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                            )
                        )
                    }
                    3 -> {
                        // Request battery optimization exemption
                        try {
                            // Opens the system prompt that exempts this package, named through a
                            // package: URI, from battery optimizations. NEW_TASK allows starting
                            // it from whatever Context LocalContext provides.
                            val intent = android.content.Intent(
                                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                            ).apply {
                                data = Uri.parse("package:${context.packageName}")
                                flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                            // Any exception here, for example when no activity handles the action,
                            // is swallowed, and the page index still advances afterwards.
                            context.startActivity(intent)
                        } catch (_: Exception) {
                            // Failure to open the settings screen is ignored
                        }
                    }
                    4 -> {
                        // The repository write runs in a coroutine tied to this composition, while
                        // onComplete is called right away without waiting for the write to finish.
                        scope.launch {
                            settingsRepository.setOnboardingComplete()
                        }
                        onComplete()
                    }
                }
                if (currentPage < pages.size - 1) {
                    // Keeps the index within 0..4. On page 4 the condition is false (4 < 4), so
                    // after onComplete the index stays put instead of running past the list.
                    currentPage++
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AlertRed),
        ) {
            // The label comes from the current page's action, so the same button reads "I
            // Understand", then "Allow Notifications", and so on up to "Done".
            Text(
                text = pages[currentPage].action,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        // Skip button for some pages
        if (currentPage > 0 && !pages[currentPage].isLast) {
            // Skip appears only on pages 1 to 3 (not on the disclaimer, not on the page marked
            // isLast). It advances the index without launching that page's request. From page 3 it
            // lands on page 4, where Skip is hidden, so it cannot push the index out of range.
            TextButton(onClick = { currentPage++ }) {
                Text("Skip", color = TextSecondary, fontSize = 14.sp)
            }
        }
    }
}
