/*
 * Builds the settings screen as one scrolling column of titled cards, fed by the view model's
 * three state flows. Data flows down from uiState into the rows, and user actions go back up
 * either through view-model setters or through the navigation callbacks the caller passes in. The
 * sliders and the power-mode picker write each change to the view model straight away, while their
 * displayed values are re-seeded from uiState whenever a stored value changes. The private and
 * internal helpers at the bottom give every row the same padding, colours and layout.
 * ToggleSetting, DropdownSetting and ClickableSetting are internal, so the screen's other row
 * pieces can build on them.
 */
package com.jalriro.app.ui.screen.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MedicalServices
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalriro.app.R
import com.jalriro.app.ui.theme.AlertGreen
import com.jalriro.app.ui.theme.AlertRed
import com.jalriro.app.ui.theme.CardDark
import com.jalriro.app.ui.theme.DarkBackground
import com.jalriro.app.ui.theme.TextPrimary
import com.jalriro.app.ui.theme.TextSecondary
import kotlin.math.roundToInt

/**
 * Entry point for the settings route. The view model defaults to the Hilt-scoped instance for the
 * current navigation entry. Nothing here is stored locally except the slider copies, so rotating
 * or returning to the screen redraws everything from the flows.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onContactsClick: () -> Unit,
    onTestAlertClick: () -> Unit,
    onHealthClick: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // All three flows are collected here, so any emission recomposes the whole screen body. The
    // rows written as their own pieces take the State objects themselves.
    val stateHolder = viewModel.uiState.collectAsState()
    val networkTestState = viewModel.networkTestResult.collectAsState()
    val manualPollState = viewModel.manualPollResult.collectAsState()
    val state by stateHolder
    val networkTestResult by networkTestState
    val manualPollResult by manualPollState
    // Pairs each stored power-mode code with its localized label. Because stringResource runs
    // inside composition, the labels follow the current app locale, and the list is rebuilt on
    // each recomposition.
    val powerModes = listOf(
        "normal" to stringResource(R.string.settings_power_normal),
        "power_saving" to stringResource(R.string.settings_power_saving),
        "max_speed" to stringResource(R.string.settings_power_max_speed),
    )

    // The modifier order on the Column matters. The scaffold padding comes first, so content never
    // sits under the top bar. The background is drawn after that padding, and the inner 16 dp
    // padding comes after verticalScroll, so that margin scrolls with the content instead of
    // staying fixed.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text("SETTINGS", fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = DarkBackground),
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(DarkBackground)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            // ── Alert Thresholds ──
            SectionHeader("Alert Thresholds")
            Spacer(Modifier.height(8.dp))
            SettingsCard {
                Column(modifier = Modifier.padding(16.dp)) {
                    // Each slider keeps a local copy so the thumb follows the finger without
                    // waiting for uiState. The copy is seeded again whenever the stored value
                    // changes, so the slider shows what is stored once it has been read.
                    var minMag by remember(state.minMagnitude) { mutableFloatStateOf(state.minMagnitude.toFloat()) }
                    // With 13 steps between 0 and 7 the slider has 15 stops, 0.5 apart, so the
                    // thumb snaps to values such as 3.5. onValueChange fires on every drag frame,
                    // so setMinMagnitude receives each intermediate stop as a Double, not only the
                    // final one.
                    SliderSetting(
                        title = "Minimum Magnitude",
                        subtitle = "Filter earthquakes below M${"%.1f".format(minMag)}",
                        value = minMag,
                        range = 0f..7f,
                        steps = 13,
                        onChange = { minMag = it; viewModel.setMinMagnitude(it.toDouble()) },
                    )
                    Spacer(Modifier.height(12.dp))
                    // Same pattern as minMag: seeded from the stored radius, then the local value
                    // drives the slider.
                    var radiusKm by remember(state.alertRadius) { mutableFloatStateOf(state.alertRadius.toFloat()) }
                    // With 38 steps over 5..200 the slider has 40 stops spaced 195 / 39 = 5 km
                    // apart. The value is rounded with roundToInt before it is stored, so 50.0f is
                    // saved as 50.
                    SliderSetting(
                        title = "Monitoring Radius",
                        subtitle = "Radius from your location: ${radiusKm.toInt()} km",
                        value = radiusKm,
                        range = 5f..200f,
                        steps = 38,
                        onChange = { radiusKm = it; viewModel.setAlertRadius(it.roundToInt()) },
                    )
                    // The label is looked up by code. If the stored code matches none of the three
                    // pairs, the raw code itself is shown instead of an empty field.
                    DropdownSetting(
                        title = stringResource(R.string.settings_power_mode),
                        currentValue = powerModes.firstOrNull { it.first == state.powerMode }?.second ?: state.powerMode,
                        currentCode = state.powerMode,
                        options = powerModes,
                        onSelect = { viewModel.setPowerMode(it) },
                    )
                }
            }

            Spacer(Modifier.height(20.dp))

            // ── Data Sources ──
            SectionHeader("Data Sources")
            Spacer(Modifier.height(8.dp))
            SettingsCard {
                Column(modifier = Modifier.padding(16.dp)) {
                    SettingsSourceToggles(viewModel, stateHolder)
                    SettingsApiKeyField(viewModel, stateHolder)
                }
            }

            Spacer(Modifier.height(20.dp))

            // ── Alerts ──
            SectionHeader("Alerts")
            Spacer(Modifier.height(8.dp))
            SettingsCard {
                Column(modifier = Modifier.padding(16.dp)) {
                    SettingsAlertActions(viewModel, stateHolder)
                }
            }

            Spacer(Modifier.height(20.dp))

            // ── Language ──
            SectionHeader("Language")
            Spacer(Modifier.height(8.dp))
            SettingsCard {
                Column(modifier = Modifier.padding(16.dp)) {
                    // The call returns a composable lambda, which the trailing () invokes in
                    // place. The Safety and Testing sections below follow the same pattern.
                    SettingsLanguageContent(viewModel, stateHolder)()
                }
            }

            Spacer(Modifier.height(20.dp))

            // ── Safety ──
            SectionHeader("Safety")
            Spacer(Modifier.height(8.dp))
            SettingsCard {
                Column(modifier = Modifier.padding(16.dp)) {
                    SettingsContactsContent(onContactsClick)()
                }
            }

            Spacer(Modifier.height(20.dp))

            // ── Testing ──
            SectionHeader("Testing")
            Spacer(Modifier.height(8.dp))
            SettingsCard {
                Column(modifier = Modifier.padding(16.dp)) {
                    // Receives the two result State objects rather than their values, so reading
                    // them happens inside that piece.
                    SettingsDiagnosticsContent(
                        onTestAlertClick, onHealthClick, viewModel, networkTestState, manualPollState
                    )()
                }
            }
            // The network-test message appears under the Testing card only while it is non-null. A
            // leading "✗" colours it red, and any other text is shown in green.
            if (networkTestResult != null) {
                // Kotlin does not smart-cast a delegated property after a null check, so the value
                // is unwrapped with !! here.
                val result = networkTestResult!!
                val isError = result.startsWith("✗")
                Text(
                    text = result,
                    color = if (isError) AlertRed else AlertGreen,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(start = 8.dp, top = 4.dp),
                )
            }
            // The manual-poll message follows the same null and "✗" rules as the network result
            // and is placed below it.
            if (manualPollResult != null) {
                val result = manualPollResult!!
                val isError = result.startsWith("✗")
                Text(
                    text = result,
                    color = if (isError) AlertRed else AlertGreen,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(start = 8.dp, top = 4.dp),
                )
            }

            Spacer(Modifier.height(20.dp))

            // ── About ──
            SectionHeader("About")
            Spacer(Modifier.height(8.dp))
            SettingsCard {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text("JalriRo v1.0.0", color = TextPrimary)
                    Text(
                        "Earthquake alert system — acts like alarm clock and accelerometer for earthquakes",
                        color = TextSecondary,
                        fontSize = 12.sp,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        "Built: Compose + Hilt + Room + WorkManager",
                        color = TextSecondary,
                        fontSize = 12.sp,
                    )
                }
            }

            Spacer(Modifier.height(32.dp))
        }
    }
}

/**
 * Red bold label placed above each card. The 4 dp start inset sets it slightly in from the card
 * edge.
 */
@Composable
private fun SectionHeader(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 4.dp),
        color = AlertRed,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Supplies only the shape and the dark container colour. Each caller adds its own padded Column
 * inside.
 */
@Composable
private fun SettingsCard(content: @Composable () -> Unit) {
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = CardDark),
    ) {
        content()
    }
}

/**
 * Stateless slider row. The caller owns value, and onChange receives the raw snapped slider value.
 * Its own 16 dp padding adds to the 16 dp of the card's Column, so slider rows sit further in than
 * plain text rows.
 */
@Composable
private fun SliderSetting(
    title: String,
    subtitle: String,
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    steps: Int,
    onChange: (Float) -> Unit,
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(title, color = TextPrimary)
        Text(subtitle, color = TextSecondary, fontSize = 12.sp)
        Slider(
            value = value,
            onValueChange = onChange,
            valueRange = range,
            steps = steps,
            colors = SliderDefaults.colors(thumbColor = AlertRed, activeTrackColor = AlertRed),
        )
    }
}

/**
 * Stateless switch row: checked comes from the caller, and nothing changes until the caller feeds
 * back a new value.
 */
@Composable
internal fun ToggleSetting(
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width the switch leaves free, which pins the
        // switch to the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = TextPrimary)
            Text(subtitle, color = TextSecondary, fontSize = 12.sp)
        }
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(checkedTrackColor = AlertRed),
        )
    }
}

/**
 * Read-only picker over (code, label) pairs. currentValue is the text shown, currentCode the
 * stored code, and onSelect receives a code, never a label.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DropdownSetting(
    title: String,
    currentValue: String,
    currentCode: String,
    options: List<Pair<String, String>>,
    onSelect: (String) -> Unit,
) {
    // The open/closed flag lives only in this composable, so it resets to closed whenever the row
    // leaves composition.
    var expanded by remember { mutableStateOf(false) }
    Column(modifier = Modifier.padding(16.dp)) {
        Text(title, color = TextPrimary)
        Spacer(Modifier.height(8.dp))
        // Tapping the anchor flips the flag, so a second tap on the field closes an open menu.
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { expanded = !expanded },
        ) {
            // readOnly together with the no-op onValueChange keeps the field from being edited.
            // menuAnchor ties the menu's position and width to this field.
            OutlinedTextField(
                value = currentValue,
                onValueChange = {},
                modifier = Modifier.fillMaxWidth().menuAnchor(),
                readOnly = true,
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = TextPrimary,
                    unfocusedTextColor = TextPrimary,
                    focusedBorderColor = AlertRed,
                    unfocusedBorderColor = CardDark,
                ),
            )
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
            ) {
                // Items appear in list order. The entry whose code equals currentCode gets a "✓"
                // prefix, and choosing any entry (including the current one) calls onSelect with
                // its code and then closes the menu.
                options.forEach { (code, label) ->
                    DropdownMenuItem(
                        text = { Text(if (code == currentCode) "✓ $label" else label) },
                        onClick = {
                            onSelect(code)
                            expanded = false
                        },
                    )
                }
            }
        }
    }
}

/**
 * Navigation row with a trailing chevron. Its colour matches CardDark, so it blends into the card
 * it sits in.
 */
@Composable
internal fun ClickableSetting(
    icon: ImageVector,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    // Giving the Surface an onClick makes the whole row one click target, not just the icons or
    // the text.
    Surface(
        onClick = onClick,
        color = CardDark,
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Both icons have null content descriptions, so accessibility services describe the
            // row only through its title and subtitle.
            Icon(icon, contentDescription = null, tint = AlertRed)
            Spacer(Modifier.width(16.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(title, color = TextPrimary)
                Text(subtitle, color = TextSecondary, fontSize = 12.sp)
            }
            Icon(Icons.Default.ChevronRight, contentDescription = null, tint = TextSecondary)
        }
    }
}
