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
    // Local edit state: null until the user types, so the stored key shows once it has loaded,
    // and a stored key that lags behind the keystrokes never overwrites them
    val apiKey = remember {
        mutableStateOf<String?>(null)
    }
    val onValueChange = remember(apiKey, viewModel) {
        { typed: String ->
            apiKey.value = typed
            // Every keystroke is passed on. The local value set above keeps the field showing the
            // typed text while the stored key catches up.
            viewModel.setGsinApiKey(typed)
        }
    }
    OutlinedTextField(
        value = apiKey.value ?: state.value.gsinApiKey,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        label = { Text("GSIN API key") },
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = TextPrimary, unfocusedTextColor = TextPrimary,
            focusedBorderColor = AlertRed, unfocusedBorderColor = CardDark
        )
    )
}
