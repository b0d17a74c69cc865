/*
 * Shows six on/off rows, one for each earthquake data source, and binds each row to a boolean in
 * SettingsUiState and a matching setter on SettingsViewModel. Data flows one way: checked comes
 * only from the state, and a toggle calls the setter. Because of this, a switch shows its new
 * position only after the view model publishes the updated state. Dividers sit between the rows,
 * with none after the last.
 */
package com.jalriro.app.ui.screen.settings

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.jalriro.app.ui.theme.CardDark

@Composable
internal fun SettingsSourceToggles(
    viewModel: SettingsViewModel,
    state: State<SettingsUiState>
) {
    // Reading state.value here subscribes this whole function, so a change to any SettingsUiState
    // field recomposes all six rows.
    // Keyed on viewModel, so the same callback instance is reused across recompositions and
    // rebuilt only when the view model changes.
    val onUsgsGeo = remember(viewModel) { { it: Boolean -> viewModel.setSourceUsgsGeo(it) } }
    ToggleSetting(
        title = "USGS GeoJSON",
        subtitle = "Primary global network",
        checked = state.value.sourceUsgsGeo,
        onCheckedChange = onUsgsGeo
    )
    HorizontalDivider(color = CardDark)

    // Each row pairs one state field with its own setter. When you add or copy a row, keep the two
    // matched, or the switch will show one flag while writing another.
    val onUsgsFdsn = remember(viewModel) { { it: Boolean -> viewModel.setSourceUsgsFdsn(it) } }
    ToggleSetting(
        title = "USGS FDSN",
        subtitle = "Regional queries (Caribbean)",
        checked = state.value.sourceUsgsFdsn,
        onCheckedChange = onUsgsFdsn
    )
    HorizontalDivider(color = CardDark)

    val onEmsc = remember(viewModel) { { it: Boolean -> viewModel.setSourceEmsc(it) } }
    ToggleSetting(
        title = "EMSC",
        subtitle = "European / global fallback",
        checked = state.value.sourceEmsc,
        onCheckedChange = onEmsc
    )
    HorizontalDivider(color = CardDark)

    // Nothing here checks for a GSIN API key before the source is enabled. The key is edited
    // separately in SettingsApiKeyField.
    val onGsin = remember(viewModel) { { it: Boolean -> viewModel.setSourceGsin(it) } }
    ToggleSetting(
        title = "GSIN",
        subtitle = "Aggregator (50+ networks, needs key)",
        checked = state.value.sourceGsin,
        onCheckedChange = onGsin
    )
    HorizontalDivider(color = CardDark)

    val onIpGp = remember(viewModel) { { it: Boolean -> viewModel.setSourceIpGp(it) } }
    ToggleSetting(
        title = "IPGP Caribbean",
        subtitle = "IPGP France — Lesser Antilles coverage",
        checked = state.value.sourceIpGp,
        onCheckedChange = onIpGp
    )
    HorizontalDivider(color = CardDark)

    // This is the last row, so no divider follows it. Any new source added after it needs a
    // divider inserted before its row.
    val onUasd = remember(viewModel) { { it: Boolean -> viewModel.setSourceUasd(it) } }
    ToggleSetting(
        title = "UASD (CNS)",
        subtitle = "UASD Santo Domingo — Dominican Republic",
        checked = state.value.sourceUasd,
        onCheckedChange = onUasd
    )
}
