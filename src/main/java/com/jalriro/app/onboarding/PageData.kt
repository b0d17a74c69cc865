package com.jalriro.app.onboarding

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * isLast defaults to false unless a page sets it.
 */
internal data class PageData(
    val icon: ImageVector,
    val title: String,
    val description: String,
    val action: String,
    val isLast: Boolean = false
)
