/*
 * Test polling helpers: waitFor idles Robolectric's main looper between condition checks, and
 * shows polls the Compose semantics tree for matching text.
 */
package com.jalriro.app

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import org.robolectric.Shadows.shadowOf

/** Waits up to ten seconds for background work, letting the main looper run meanwhile. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Running queued main-thread work lets posted results land; otherwise the condition may
        // stay false.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
}

/** Waits up to ten seconds for a text to be on screen (stored settings and data load in the background). */
fun ComposeTestRule.shows(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }
