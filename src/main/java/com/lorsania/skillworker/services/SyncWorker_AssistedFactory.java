/*
 * Marks the assisted factory through which Hilt builds SyncWorker instances for WorkManager.
 */
package com.lorsania.skillworker.services;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncWorker_AssistedFactory extends WorkerAssistedFactory<SyncWorker> {
}
