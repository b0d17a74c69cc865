/*
 * Calling an instance inside composition hands ClickableSetting a people icon, fixed contacts text
 * and the stored callback.
 */
package com.jalriro.app.ui.screen.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.People
import androidx.compose.runtime.remember

internal class SettingsContactsContent(
    private val onContactsClick: () -> Unit
) {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // Keyed on the callback, so the wrapper lambda is recreated only when that callback
        // changes.
        val onClick = remember(onContactsClick) { { onContactsClick() } }
        ClickableSetting(
            icon = Icons.Default.People,
            title = "Emergency contacts",
            subtitle = "Manage who gets your safe status",
            onClick = onClick
        )
    }
}
