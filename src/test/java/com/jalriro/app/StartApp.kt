/*
 * Runs the app as one Robolectric test in native graphics mode, on a fixed 360 by 640 dp xhdpi
 * screen. run launches MainActivity, settles, reports, then splits each step into a name and an
 * argument and dispatches it to a helper, settling and reporting after each one. shown is the
 * stack of activity scenarios, with the top one last. services maps each class name to its
 * controller, so later start requests reach the same instance, and startId numbers start commands
 * across all services. report drains the queues of started activities and services, starts the
 * services, prints the texts on screen and the notifications, and saves a PNG of the top window.
 */
package com.jalriro.app

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.TestListenableWorkerBuilder
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's host (run.sh), not a test: it plays the phone. It starts the app as the
 * platform would, runs the steps given in -Djalriro.steps (separated by ";;"; the README lists
 * them), and after each prints the texts on screen, the notifications posted, the activities and
 * services the app asked the system for, and saves a screenshot. It asserts nothing. Its name
 * keeps it out of the test run.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The screenshot folder comes from jalriro.screenshots, defaults to target/screens, and is
     * created if it is missing.
     */
    private val screens = File(System.getProperty("jalriro.screenshots", "target/screens")).apply { mkdirs() }
    /** The activities on screen, the top one last; those below it are stopped, as on a phone. */
    private val shown = mutableListOf<Pair<ActivityScenario<*>, Activity>>()
    /**
     * One controller per service class name, kept for the whole run.
     */
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    /**
     * Shared by all services and incremented before each use, so the first start command gets 1.
     */
    private var startId = 0
    /**
     * Always the last entry of shown; this is read only after show has added the first activity.
     */
    private val top get() = shown.last().second

    @Test
    fun run() {
        // The rule's MainActivity becomes the bottom of the stack.
        show(compose.activityRule.scenario)
        settle(2)
        report(0, "start")
        // If the property is unset, split yields one empty entry, which is filtered out, so only
        // the start report prints.
        val steps = System.getProperty("jalriro.steps", "").split(";;").filter { it.isNotBlank() }
        steps.forEachIndexed { index, step ->
            val (name, arg) = step.substringBefore(':') to step.substringAfter(':')
            when (name) {
                "tap" -> tap(arg)
                "type" -> field(arg.substringBefore('=')).performTextReplacement(arg.substringAfter('='))
                "slide" -> slide(arg.substringBefore('='), arg.substringAfter('=').toFloat())
                "location" -> location(arg.substringBefore(',').toDouble(), arg.substringAfter(',').toDouble())
                "alert" -> openFullScreenAlert()
                "backup" -> backup()
                "restart" -> restart()
                "back" -> (top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
                "wait" -> settle(arg.toInt())
                "grant" -> grantRequestedPermissions()
                else -> println("unknown step: $step")
            }
            settle(1)
            // An activity that finished (Dismiss, back) uncovers the one below it.
            while (shown.size > 1 && (top.isFinishing || top.isDestroyed)) {
                shown.removeLast().first.close()
                shown.last().first.moveToState(Lifecycle.State.RESUMED)
            }
            report(index + 1, step)
        }
    }

    /**
     * onActivity hands over the live activity, which is pushed as the new top.
     */
    private fun <A : Activity> show(scenario: ActivityScenario<A>) = scenario.onActivity { shown += scenario to it }

    /** Lets the poll service's background work and the UI run for the given seconds. */
    private fun settle(seconds: Int) {
        // Runs five rounds of 200 ms per second, each followed by waiting for Compose to go idle.
        // For example, settle(2) runs ten rounds.
        repeat(seconds * 5) {
            Thread.sleep(200)
            compose.waitForIdle()
        }
    }

    /**
     * Taps the text or content description; a list scrolls to it first. A text that is not itself
     * clickable passes the tap to the control beside it (a settings row's switch, a radio button).
     */
    private fun tap(text: String) {
        var matcher = hasText(text) or hasContentDescription(text)
        // Exact text or content description is tried first, then a substring of the text.
        if (compose.onAllNodes(matcher).fetchSemanticsNodes().isEmpty()) matcher = hasText(text, substring = true)
        if (compose.onAllNodes(matcher).fetchSemanticsNodes().isEmpty()) {
            // If nothing matches, each scrollable container is asked to scroll to the match.
            // Containers that lack it throw, and runCatching ignores that.
            compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.forEach {
                runCatching { compose.onAllNodes(hasScrollToNodeAction())[it].performScrollToNode(matcher) }
            }
        }
        // This throws if the text is still nowhere on screen.
        val node = compose.onAllNodes(matcher)[0]
        // Fails outside a scrolling screen, which runCatching ignores.
        runCatching { node.performScrollTo() } // only inside a scrolling screen
        val label = node.fetchSemanticsNode()
        val row = label.boundsInWindow
        val controls = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        // The candidates are clickable nodes whose vertical span overlaps the label's row, and the
        // one whose centre is horizontally closest wins. For example, a label spanning 100 to 140
        // picks a switch spanning 110 to 130 on the same row.
        val beside = controls.indices
            .filter { controls[it].boundsInWindow.top < row.bottom && controls[it].boundsInWindow.bottom > row.top }
            .minByOrNull { kotlin.math.abs(controls[it].boundsInWindow.center.x - row.center.x) }
        // A label that is clickable itself, or has nothing beside it, gets the tap.
        if (SemanticsActions.OnClick in label.config || beside == null) node.performClick()
        else compose.onAllNodes(hasClickAction())[beside].performClick()
    }

    /** The text field whose label is the given text. */
    private fun field(label: String) = compose.onAllNodes(hasSetTextAction() and hasText(label))[0].also {
        // A field outside a scrolling screen fails the scroll, which runCatching ignores.
        runCatching { it.performScrollTo() }
    }

    /** Moves the slider under the title to the value, as a drag would. */
    private fun slide(title: String, value: Float) {
        val top = compose.onAllNodes(hasText(title))[0].also { runCatching { it.performScrollTo() } }
            .fetchSemanticsNode().boundsInWindow.top
        val sliders = SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)
        val nodes = compose.onAllNodes(sliders).fetchSemanticsNodes()
        // Picks the nearest slider whose top lies below the title's top. minBy throws if there is
        // none.
        val under = nodes.indices.filter { nodes[it].boundsInWindow.top > top }.minBy { nodes[it].boundsInWindow.top }
        compose.onAllNodes(sliders)[under].performSemanticsAction(SemanticsActions.SetProgress) { it(value) }
    }

    /** The phone's location provider gets a fix there. */
    private fun location(latitude: Double, longitude: Double) {
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        // The provider is enabled first, so the simulated fix is accepted.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
        })
    }

    /** As a locked phone does when an alert arrives: opens the newest full-screen intent over the app. */
    private fun openFullScreenAlert() {
        val nm = app.getSystemService(NotificationManager::class.java)
        // The newest notification is chosen by its when time. If none carries a full-screen
        // intent, the method prints and returns.
        val newest = shadowOf(nm).allNotifications.filter { it.fullScreenIntent != null }.maxByOrNull { it.`when` }
            ?: return println("no notification with a full-screen intent")
        // The current top is moved to CREATED, stopped as if covered, before the alert activity
        // launches over it.
        shown.last().first.moveToState(Lifecycle.State.CREATED)
        // Launches the intent saved inside the notification's pending intent, with its flags
        // cleared.
        show(ActivityScenario.launch<Activity>(Intent(shadowOf(newest.fullScreenIntent).savedIntent).setFlags(0)))
    }

    /** What the platform does when their time comes: fires the scheduled alarms and runs the enqueued work. */
    private fun backup() {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Every scheduled alarm fires, and then the main looper is idled so the receivers run.
        alarms.scheduledAlarms.forEach { alarms.fireAlarm(it) }
        shadowOf(Looper.getMainLooper()).idle()
        // WorkManager tags each request with its worker class name. Tags that load as
        // ListenableWorker classes are each run once directly, and their results are printed.
        WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
            .flatMap { it.tags }.mapNotNull { runCatching { Class.forName(it) }.getOrNull() }
            .filter { ListenableWorker::class.java.isAssignableFrom(it) }
            .forEach {
                @Suppress("UNCHECKED_CAST")
                val worker = TestListenableWorkerBuilder.from(app, it as Class<ListenableWorker>).build()
                println("work ${it.name}: ${worker.startWork().get()}")
            }
    }

    /** The user leaves the app and opens it again. */
    private fun restart() {
        // Closes the activities from the top down, then starts a fresh MainActivity.
        shown.reversed().forEach { it.first.close() }
        shown.clear()
        show(ActivityScenario.launch(MainActivity::class.java))
    }

    /** As a user tapping Allow: grants what the app's last permission request asked for. */
    private fun grantRequestedPermissions() {
        // If the app never asked for a permission, nothing is granted.
        shadowOf(top).lastRequestedPermission?.let { shadowOf(app).grantPermissions(*it.requestedPermissions) }
    }

    /** Starts (or hands the start command on to) the services the app asked for, as the platform does. */
    private fun startServices(): List<String> = generateSequence { shadowOf(app).nextStartedService }.map { intent ->
        val name = intent.component!!.className
        val running = services[name]
        if (running == null) {
            @Suppress("UNCHECKED_CAST")
            services[name] = Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().startCommand(0, ++startId)
        } else {
            running.withIntent(intent).startCommand(0, ++startId)
        }
        name
    }.toList()

    private fun report(index: Int, step: String) {
        // The queue is drained before services start, so only activities requested since the last
        // report are listed.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }
            .map { "${it.action} ${it.dataString ?: it.component?.className.orEmpty()}" }.toList()
        val started = startServices()
        // Services that have just started get an extra second, so their effects show in this
        // report.
        if (started.isNotEmpty()) settle(1)
        println("=== step $index: $step")
        println("--- screen")
        // A menu or dialog open on top is a root of its own; those of a stopped activity are left out.
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { collectTexts(it) }.forEach { println("  $it") }
        println("--- notifications")
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(nm).allNotifications.forEach {
            println("  [${it.channelId}] ${it.extras.getCharSequence(Notification.EXTRA_TITLE)}: " +
                "${it.extras.getCharSequence(Notification.EXTRA_TEXT)}")
        }
        println("--- activities asked for")
        opened.forEach { println("  $it") }
        println("--- services asked for")
        started.forEach { println("  $it") }
        val view = top.window.decorView
        // Draws the top window's decor view into an ARGB bitmap; native graphics mode is what
        // makes it produce real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The index is written with two digits, so step 3 is saved as step-03.png.
        val file = File(screens, "step-%02d.png".format(index))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("--- screenshot ${file.absolutePath}")
    }

    /**
     * Depth first: a node's Text entries, then its editable text, then those of its children.
     */
    private fun collectTexts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)) +
            node.children.flatMap { collectTexts(it) }
}
