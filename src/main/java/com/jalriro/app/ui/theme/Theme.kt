/*
 * Wraps composable content in a Material 3 theme that always uses the single dark color scheme; on
 * a real window it also paints the status bar with the scheme's background.
 */
package com.jalriro.app.ui.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val DarkColorScheme = darkColorScheme(
    primary = AlertRed,
    onPrimary = White,
    secondary = AlertOrange,
    onSecondary = White,
    tertiary = AlertGreen,
    onTertiary = White,
    background = DarkBackground,
    onBackground = TextPrimary,
    surface = SurfaceDark,
    onSurface = TextPrimary,
    surfaceVariant = CardDark,
    onSurfaceVariant = TextSecondary,
)

@Composable
fun JalriRoTheme(
    content: @Composable () -> Unit
) {
    val colorScheme = DarkColorScheme
    val view = LocalView.current
    // Edit mode (the layout preview) has no Activity window to change, so the window work is
    // skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition, so the window is updated only once
        // composition has been applied.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.background.toArgb()
            // False asks for light status bar icons, which stay readable against the dark bar
            // color.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = false
        }
    }
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
