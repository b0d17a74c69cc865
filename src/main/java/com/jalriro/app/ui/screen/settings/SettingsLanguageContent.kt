/*
 * Shows the language setting as a dropdown. The stored code from the UI state is mapped to a
 * display label, and picking an option passes that option's code to viewModel.setLanguage.
 */
package com.jalriro.app.ui.screen.settings

import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class SettingsLanguageContent(
    private val viewModel: SettingsViewModel,
    private val state: State<SettingsUiState>
) {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // Codes other than en, es and auto, such as fr, fall back to the label Automatic.
        val currentLang = when (state.value.language) {
            "en" -> "English"
            "es" -> "Español"
            "auto" -> "Automatic (follows system)"
            else -> "Automatic"
        }
        val onPick =
            remember(viewModel) { { code: String -> viewModel.setLanguage(code) } }
        DropdownSetting(
            title = "Language",
            currentValue = currentLang,
            currentCode = state.value.language,
            options = listOf("auto" to "Automatic", "en" to "English", "es" to "Español"),
            onSelect = onPick
        )
    }
}
