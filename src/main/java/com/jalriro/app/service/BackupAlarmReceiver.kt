package com.jalriro.app.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Target of BackupPollScheduler's alarm: starts the poll service again, as BackupPollWorker does.
 */
class BackupAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            context.startForegroundService(Intent(context, EarthquakePollService::class.java))
        } catch (e: Exception) {
            // Starting from the background can be refused; the worker and the next alarm retry.
        }
    }
}
