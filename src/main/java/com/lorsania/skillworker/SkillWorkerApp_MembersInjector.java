/*
 * Sets the workerFactory field of a SkillWorkerApp from a HiltWorkerFactory provider;
 * injectMembers resolves the provider on each call and passes the result to the static
 * injectWorkerFactory.
 */
package com.lorsania.skillworker;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SkillWorkerApp_MembersInjector implements MembersInjector<SkillWorkerApp> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private SkillWorkerApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  @Override
  public void injectMembers(SkillWorkerApp instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static MembersInjector<SkillWorkerApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new SkillWorkerApp_MembersInjector(workerFactoryProvider);
  }

  public static void injectWorkerFactory(SkillWorkerApp instance, HiltWorkerFactory workerFactory) {
    // This is a direct field write, so the field must stay visible to this package, and each call
    // overwrites any earlier value.
    instance.workerFactory = workerFactory;
  }
}
