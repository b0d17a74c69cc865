package com.jalriro.app.ui.screen.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalriro.app.ui.theme.AlertRed
import com.jalriro.app.ui.theme.CardDark
import com.jalriro.app.ui.theme.TextPrimary

@Composable
internal fun SettingsApiKeyField(
    viewModel: SettingsViewModel,
    state: State<SettingsUiState>
) {
    // Local edit state, reset whenever the stored key changes
    val apiKey = remember(state.value.gsinApiKey) {
        mutableStateOf(state.value.gsinApiKey)
    }
    val modifier = Modifier.fillMaxWidth().padding(12.dp)
    val colors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = TextPrimary, unfocusedTextColor = TextPrimary,
        focusedBorderColor = AlertRed, unfocusedBorderColor = CardDark
    )
    // Also keyed on apiKey, because a new state object is created whenever the stored key changes.
    // A callback kept from before would write into the discarded one.
    val onValueChange = remember(apiKey, viewModel) {
        { given0: String ->
            apiKey.value = given0
            // Every keystroke is passed on. The local value set above keeps the field showing the
            // typed text until the stored key catches up.
            viewModel.setGsinApiKey(given0)
        }
    }
    OutlinedTextField(
        value = apiKey.value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = { Text("GSIN API key") },
        singleLine = true,
        colors = colors
    )
}
