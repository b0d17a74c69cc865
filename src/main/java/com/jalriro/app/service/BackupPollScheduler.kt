/*
 * Schedules two independent periodic backup polls: an inexact repeating AlarmManager broadcast to
 * BackupAlarmReceiver, and a unique periodic WorkManager job that runs BackupPollWorker. Both are
 * companion functions, so callers need no instance. Calling either one again does not stack
 * schedules.
 */
package com.jalriro.app.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.jalriro.app.util.Constants

import java.util.concurrent.TimeUnit

/**
 * Backup poll scheduler — schedules polling through AlarmManager and WorkManager.
 */
class BackupPollScheduler {

    companion object {
        fun scheduleAlarmManager(context: Context) {
            // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the
            // device. The first fire comes one interval from now, and the system may batch or
            // delay it.
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, BackupAlarmReceiver::class.java)
            // The same request code and intent identify the same alarm, so rescheduling replaces
            // the existing one rather than adding another.
            val pendingIntent = PendingIntent.getBroadcast(
                context, Constants.ALARM_MANAGER_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // Fire every 10 minutes (inexact)
            am.setInexactRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + Constants.ALARM_MANAGER_INTERVAL_MS,
                Constants.ALARM_MANAGER_INTERVAL_MS,
                pendingIntent
            )
        }

        fun scheduleWorkManager(context: Context) {
            // The job runs only while a network is connected. A retry waits 10 s, then 20 s, then
            // 30 s and so on, growing linearly.
            val workRequest = PeriodicWorkRequestBuilder<BackupPollWorker>(
                Constants.WORK_MANAGER_INTERVAL_MIN, TimeUnit.MINUTES // Minimum for WorkManager
            )
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10_000, TimeUnit.MILLISECONDS)
                .build()

            // With KEEP, existing work under this name is left as it is, so changed intervals or
            // constraints here do not reach already-enqueued work.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                Constants.WORK_MANAGER_PERIODIC_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                workRequest
            )
        }
    }
}
