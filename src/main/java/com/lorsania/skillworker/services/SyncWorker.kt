/*
 * Runs the repository's pending-profile sync in the background through WorkManager, scheduling it
 * both once right away and every 30 minutes. Each run waits for a network connection. The worker
 * is built by assisted injection: it receives its context and parameters from WorkManager and its
 * repository from the dependency graph.
 */
package com.lorsania.skillworker.services

import android.content.Context
import android.util.Log

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.lorsania.skillworker.data.WorkerRepository

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.util.concurrent.TimeUnit

/**
 * Background WorkManager worker.
 * Syncs pending profiles to the cloud, retrying on failure.
 */
class SyncWorker @AssistedInject constructor(
        @Assisted context: Context,
        @Assisted workerParams: WorkerParameters,
        private val repository: WorkerRepository
) : CoroutineWorker(context, workerParams) {

    /**
     * Any exception yields retry, so WorkManager reruns the work later with backoff; the synced
     * count is only logged.
     */
    override suspend fun doWork(): Result {
        return try {
            val synced = repository.syncPending()
            Log.d(TAG, "Synced $synced profiles to cloud")
            Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "Sync failed", e)
            Result.retry()
        }
    }

    companion object {
        const val TAG = "SyncWorker"
        const val WORK_NAME = "periodic_sync"

        fun schedule(context: Context) {
            val constraints =
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

            val oneTimeRequest =
                    OneTimeWorkRequestBuilder<SyncWorker>().setConstraints(constraints).build()

            val periodicRequest =
                    PeriodicWorkRequestBuilder<SyncWorker>(30, TimeUnit.MINUTES)
                            .setConstraints(constraints)
                            .build()

            WorkManager.getInstance(context).apply {
                // The one-time request is not unique, so each schedule call adds another run,
                // while KEEP leaves an existing periodic job and its timing untouched on repeat
                // calls.
                enqueue(oneTimeRequest)
                enqueueUniquePeriodicWork(
                        WORK_NAME,
                        ExistingPeriodicWorkPolicy.KEEP,
                        periodicRequest
                )
            }
        }
    }
}
