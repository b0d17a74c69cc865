/*
 * Turns an earthquake event and its alert decision into a system notification, and separately
 * posts a low-priority app status notification. The alert path checks notification permission on
 * Android 13+ and picks a channel by severity. It builds a localized title and a multi-line body,
 * attaches a full-screen intent that opens AlertActivity, and posts under an id derived from the
 * event id. Both paths share the injected application context.
 */
package com.jalriro.app.service

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.jalriro.app.R
import com.jalriro.app.domain.model.AlertDecision
import com.jalriro.app.domain.model.AlertSeverity
import com.jalriro.app.domain.model.EarthquakeEvent
import com.jalriro.app.ui.screen.alert.AlertActivity
import com.jalriro.app.util.Constants

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Posts earthquake notifications using the correct channel per severity.
 *
 * Channel routing:
 * - RED/ORANGE  → earthquake_alert channel
 * - YELLOW/GREEN → earthquake_info channel
 */
@Singleton
class AlertNotificationManager @Inject constructor(
    @ApplicationContext private val context: Context
) {

    fun sendAlertNotification(event: EarthquakeEvent, decision: AlertDecision) {
        // Check POST_NOTIFICATIONS permission on Android 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Without the permission the method returns silently, and the caller gets no signal
            // that nothing was shown.
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return // Permission not granted, skip notification
            }
        }

        // This when is an expression over the enum and must be exhaustive, so adding an
        // AlertSeverity value forces this mapping and getTitle to be updated.
        val channelId = when (decision.severity) {
            AlertSeverity.RED, AlertSeverity.ORANGE -> Constants.EARTHQUAKE_ALERT_CHANNEL_ID
            AlertSeverity.YELLOW, AlertSeverity.GREEN -> Constants.EARTHQUAKE_INFO_CHANNEL_ID
        }

        val title = getTitle(decision.severity)
        val body = buildBody(event, decision)

        // Full-screen intent for high-urgency notifications
        val fullScreenIntent = Intent(context, AlertActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TOP
            // reuses an AlertActivity already in the task instead of stacking another one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("event_id", event.id)
            // Severity travels as its enum name string.
            putExtra("severity", decision.severity.name)
        }
        // The request code is the hash of the event id, so different events normally get separate
        // PendingIntents. FLAG_UPDATE_CURRENT refreshes the extras when the same event is posted
        // again.
        val fullScreenPendingIntent = PendingIntent.getActivity(
            context,
            event.id.hashCode(),
            fullScreenIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Every severity, including GREEN on the info channel, gets max priority, the alarm
        // category, the full-screen intent and red color. On Android 8+ the channel's importance,
        // not setPriority, controls how intrusive the notification is.
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_alert_red)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setFullScreenIntent(fullScreenPendingIntent, true)
            .setAutoCancel(true)
            .setTimeoutAfter(10 * 60 * 1000L) // 10 min auto-dismiss
            .setColor(Color.RED)

        val notificationManager = NotificationManagerCompat.from(context)
        // Reusing the event-id hash as the notification id means a repeated event replaces its
        // earlier notification rather than adding a second one.
        notificationManager.notify(event.id.hashCode(), builder.build())
    }

    private fun getTitle(severity: AlertSeverity): String = when (severity) {
        AlertSeverity.RED -> context.getString(R.string.alert_red_title)
        AlertSeverity.ORANGE -> context.getString(R.string.alert_orange_title)
        AlertSeverity.YELLOW -> context.getString(R.string.alert_yellow_title)
        AlertSeverity.GREEN -> context.getString(R.string.alert_green_title)
    }

    /**
     * The body has one line for magnitude and place, an optional distance line that uses the
     * approximate wording above 100 km, and a tsunami line. Example: M6.34 at 150.4 km gives "6.3"
     * and the approximate string with "150".
     */
    private fun buildBody(event: EarthquakeEvent, decision: AlertDecision): String = buildList {
        add(context.getString(R.string.alert_mag_format, formatMagnitude(event.magnitude), event.placeName))
        decision.estimatedDistanceKm?.let { dist ->
            val key = if (dist > 100) R.string.alert_distance_from_you_approx
                      else R.string.alert_distance_from_you
            add(context.getString(key, formatNumber(dist)))
        }
        if (event.tsunamiFlag) add(context.getString(R.string.alert_tsunami))
    }.joinToString("\n")

    /**
     * Locale.US keeps a dot as the decimal separator whatever the device locale is.
     */
    private fun formatMagnitude(mag: Double): String =
        String.format(Locale.US, "%.1f", mag)

    /**
     * Rounds to a whole number, so 150.5 formats as "151".
     */
    private fun formatNumber(value: Double): String =
        String.format(Locale.US, "%.0f", value)

    /** Post a low-priority app status notification. */
    fun sendAppStatusNotification(title: String, message: String) {
        // Check POST_NOTIFICATIONS permission on Android 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return // Permission not granted, skip notification
            }
        }

        val notification = NotificationCompat.Builder(context, Constants.APP_STATUS_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_alert_red)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setAutoCancel(true)
            .build()

        // The fixed id means each status notification replaces the previous one.
        NotificationManagerCompat.from(context).notify(999, notification)
    }
}
