/*
 * Fixed color constants: four alert-level colors plus dark background, surface, card and text
 * shades, which Theme.kt maps into its dark color scheme.
 */
package com.jalriro.app.ui.theme

import androidx.compose.ui.graphics.Color

val AlertRed = Color(0xFFD32F2F)
val AlertOrange = Color(0xFFF57C00)
val AlertYellow = Color(0xFFFBC02D)
val AlertGreen = Color(0xFF388E3C)

val DarkBackground = Color(0xFF121212)
val SurfaceDark = Color(0xFF1E1E1E)
val CardDark = Color(0xFF2C2C2C)
val White = Color(0xFFFFFFFF)
val Black = Color(0xFF000000)
val TextPrimary = Color(0xFFE0E0E0)
val TextSecondary = Color(0xFF9E9E9E)
