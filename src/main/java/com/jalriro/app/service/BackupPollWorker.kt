package com.jalriro.app.service

import android.content.Context
import android.content.Intent

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * WorkManager worker — backup polling by starting the foreground poll service.
 */
class BackupPollWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return try {
            // Attempt to start the foreground service
            val intent = Intent(applicationContext, EarthquakePollService::class.java)
            // This can throw when started from the background on newer Android versions. The catch
            // turns that into a retry using the worker's backoff.
            applicationContext.startForegroundService(intent)
            Result.success()
        } catch (e: Exception) {
            // Service could not be started; retry later
            Result.retry()
        }
    }
}
