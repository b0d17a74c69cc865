/*
 * Sets up the app process: once Hilt has injected its fields, it registers four notification
 * channels with the injected NotificationManager. It then hands the Application context to
 * BackupPollScheduler, once for an AlarmManager schedule and once for a WorkManager schedule. The
 * alert channel plays a bundled siren sound, flashes red and vibrates in a long pattern. The other
 * channels use progressively lower importance.
 */
package com.jalriro.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.AudioAttributes
import android.net.Uri
import androidx.work.Configuration
import com.jalriro.app.service.BackupPollScheduler
import com.jalriro.app.util.Constants
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class JalriRoApp : Hilt_JalriRoApp(), Configuration.Provider {

    // WorkManager initializes itself on demand from this, on its first use in onCreate below.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    @Inject lateinit var notificationManager: NotificationManager

    override fun onCreate() {
        // The generated Hilt base class performs field injection inside super.onCreate(), so
        // notificationManager is only usable after this line; moving channel creation above it
        // would throw an uninitialized lateinit error.
        super.onCreate()
        // Channels are registered before anything is scheduled; on Android 8 and later, a
        // notification posted to a channel ID that does not yet exist is not shown.
        createNotificationChannels()
        BackupPollScheduler.scheduleAlarmManager(this)
        BackupPollScheduler.scheduleWorkManager(this)
    }

    private fun createNotificationChannels() {
        // An android.resource URI of package name plus raw resource id lets the channel play the
        // siren bundled in the APK.
        val sirenUri = Uri.parse("android.resource://${packageName}/${R.raw.alarm_siren}")
        val audioAttrs = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_ALARM)
            .build()

        val alertChannel = NotificationChannel(
            Constants.EARTHQUAKE_ALERT_CHANNEL_ID,
            getString(R.string.channel_earthquake_alert),
            NotificationManager.IMPORTANCE_MAX
        ).apply {
            description = getString(R.string.channel_earthquake_alert_desc)
            setBypassDnd(true)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            enableVibration(true)
            // The first value is the delay before vibrating (0 ms), then on and off durations
            // alternate: five 1000 ms pulses with four 500 ms gaps, 7000 ms in all.
            vibrationPattern = longArrayOf(0L, 1000L, 500L, 1000L, 500L, 1000L, 500L, 1000L, 500L, 1000L)
            setSound(sirenUri, audioAttrs)
            enableLights(true)
            lightColor = android.graphics.Color.RED
        }

        val infoChannel = NotificationChannel(
            Constants.EARTHQUAKE_INFO_CHANNEL_ID,
            getString(R.string.channel_earthquake_info),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = getString(R.string.channel_earthquake_info_desc)
            enableVibration(true)
        }

        val statusChannel = NotificationChannel(
            Constants.APP_STATUS_CHANNEL_ID,
            getString(R.string.channel_app_status),
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = getString(R.string.channel_app_status_desc)
            // Passing null for both sound and attributes makes this channel silent.
            setSound(null, null)
            enableVibration(false)
        }

        val healthChannel = NotificationChannel(
            Constants.HEALTH_CHANNEL_ID,
            getString(R.string.channel_health_status),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = getString(R.string.channel_health_status_desc)
        }

        // Once a channel ID exists, re-creating it only updates its name and description, and can
        // lower its importance; sound, vibration, lights and DND settings changed here reach
        // existing installs only under a new ID.
        notificationManager.createNotificationChannel(alertChannel)
        notificationManager.createNotificationChannel(infoChannel)
        notificationManager.createNotificationChannel(statusChannel)
        notificationManager.createNotificationChannel(healthChannel)
    }
}
