/*
 * Composable function object that holds MainScreen's four click callbacks and its view model, and
 * passes them through unchanged on every invocation.
 */
package com.jalriro.app.ui.screen.main

import androidx.compose.runtime.Composable

/**
 * Re-runs [MainScreen] with the same arguments when its scope is recomposed.
 */
class MainScreenContent(
    val onEventClick: (String) -> Unit,
    val onSafetyClick: () -> Unit,
    val onSettingsClick: () -> Unit,
    val onTestAlertClick: () -> Unit,
    val viewModel: MainViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments are passed by name, so reordering MainScreen's parameters cannot swap the
        // callbacks.
        MainScreen(
            onEventClick = onEventClick,
            onSafetyClick = onSafetyClick,
            onSettingsClick = onSettingsClick,
            onTestAlertClick = onTestAlertClick,
            viewModel = viewModel,
        )
    }
}
