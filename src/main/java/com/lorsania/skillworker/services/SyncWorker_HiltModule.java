/*
 * Registers the SyncWorker factory in the app-wide map of worker factories, keyed by worker class
 * name.
 */
package com.lorsania.skillworker.services;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@InstallIn(SingletonComponent.class)
public interface SyncWorker_HiltModule {
  /**
   * The key must equal SyncWorker's fully qualified name, because workers are matched by that
   * string when created.
   */
  @Binds
  @IntoMap
  @StringKey("com.lorsania.skillworker.services.SyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      SyncWorker_AssistedFactory factory);
}
