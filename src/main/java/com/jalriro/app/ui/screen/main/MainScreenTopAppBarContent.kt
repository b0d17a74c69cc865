/*
 * Draws a row of action buttons: a safety button, a refresh button and an overflow menu with
 * Settings and Test alert entries. Clicks call the supplied callbacks directly, except refresh,
 * which calls viewModel.refresh(). Whether the menu is open is stored in the caller-owned showMenu
 * MutableState, so the state survives recomposition and any write to it recomposes the menu. Each
 * menu item closes the menu before it runs its callback.
 */
package com.jalriro.app.ui.screen.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

private class MainScreenTopAppBarContent(
    val onSafetyClick: () -> Unit,
    val viewModel: MainViewModel,
    val showMenu: MutableState<Boolean>,
    val onSettingsClick: () -> Unit,
    val onTestAlertClick: () -> Unit,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        IconButton(
            onClick = onSafetyClick,
            content = @Composable() {
                // These buttons show only an icon, so the contentDescription strings are their
                // only label for screen readers.
                Icon(
                    imageVector = Icons.Default.Info,
                    contentDescription = "Safety",
                )
            },
        )
        // A lambda is needed here so that viewModel.refresh() runs only when the button is
        // clicked.
        IconButton(
            onClick = { viewModel.refresh() },
            content = @Composable() {
                Icon(
                    imageVector = Icons.Default.Refresh,
                    contentDescription = "Refresh",
                )
            },
        )
        // Overflow menu anchored to its button
        Box(
            modifier = Modifier,
            content = {
                IconButton(
                    onClick = { showMenu.value = true },
                    content = @Composable() {
                        Icon(
                            imageVector = Icons.Default.MoreVert,
                            contentDescription = "More options",
                        )
                    },
                )
                DropdownMenu(
                    expanded = showMenu.value,
                    onDismissRequest = { showMenu.value = false },
                    content = @Composable() {
                        // Each item sets showMenu to false before running its callback, so every
                        // selection closes the menu, just as onDismissRequest does when the menu
                        // is dismissed from outside.
                        DropdownMenuItem(
                            text = @Composable() {
                                Text(text = "Settings")
                            },
                            onClick = {
                                showMenu.value = false
                                onSettingsClick()
                            },
                            leadingIcon = @Composable() {
                                // The icon's contentDescription is null, and the Text beside it
                                // supplies the item's label.
                                Icon(
                                    imageVector = Icons.Default.Settings,
                                    contentDescription = null,
                                )
                            },
                        )
                        // Follows the same close-then-call order as Settings, ending with
                        // onTestAlertClick.
                        DropdownMenuItem(
                            text = @Composable() {
                                Text(text = "Test alert")
                            },
                            onClick = {
                                showMenu.value = false
                                onTestAlertClick()
                            },
                            leadingIcon = @Composable() {
                                Icon(
                                    imageVector = Icons.Default.Notifications,
                                    contentDescription = null,
                                )
                            },
                        )
                    },
                )
            },
        )
    }
}
