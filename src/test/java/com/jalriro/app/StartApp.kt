package com.jalriro.app

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalriro.app.service.EarthquakePollService
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's host (run.sh), not a test: it starts the app as the platform would, runs the
 * steps given in -Djalriro.steps (separated by ";;": tap:TEXT, back, wait:SECONDS, grant; tap finds a
 * text or a content description), and after
 * each prints the texts on screen and the notifications posted, and saves a screenshot. It asserts
 * nothing. Its name keeps it out of the test run.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val screens = File(System.getProperty("jalriro.screenshots", "target/screens")).apply { mkdirs() }

    @Test
    fun run() {
        // What the platform does next: start the foreground service MainActivity asked for.
        shadowOf(app).nextStartedService?.let {
            Robolectric.buildService(EarthquakePollService::class.java, it).create().startCommand(0, 1)
        }
        settle(2)
        report(0, "start")
        val steps = System.getProperty("jalriro.steps", "").split(";;").filter { it.isNotBlank() }
        steps.forEachIndexed { index, step ->
            when {
                step.startsWith("tap:") -> step.removePrefix("tap:").let {
                    val node = compose.onAllNodes(hasText(it) or hasContentDescription(it))[0]
                    runCatching { node.performScrollTo() } // only inside a scrolling screen
                    node.performClick()
                }
                step == "back" -> compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                step.startsWith("wait:") -> settle(step.removePrefix("wait:").toInt())
                step == "grant" -> grantRequestedPermissions()
                else -> println("unknown step: $step")
            }
            settle(1)
            report(index + 1, step)
        }
    }

    /** Lets the poll service's background work and the UI run for the given seconds. */
    private fun settle(seconds: Int) {
        repeat(seconds * 5) {
            Thread.sleep(200)
            compose.waitForIdle()
        }
    }

    /** As a user tapping Allow: grants what the app's last permission request asked for. */
    private fun grantRequestedPermissions() {
        compose.activityRule.scenario.onActivity { activity ->
            shadowOf(activity).lastRequestedPermission?.let { shadowOf(app).grantPermissions(*it.requestedPermissions) }
        }
    }

    private fun report(index: Int, step: String) {
        println("=== step $index: $step")
        println("--- screen")
        // A menu or dialog open on top is a root of its own.
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { collectTexts(it) }.forEach { println("  $it") }
        println("--- notifications")
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(nm).allNotifications.forEach {
            println("  [${it.channelId}] ${it.extras.getCharSequence(Notification.EXTRA_TITLE)}: " +
                "${it.extras.getCharSequence(Notification.EXTRA_TEXT)}")
        }
        compose.activityRule.scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File(screens, "step-%02d.png".format(index))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("--- screenshot ${file.absolutePath}")
        }
    }

    private fun collectTexts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)) +
            node.children.flatMap { collectTexts(it) }
}
