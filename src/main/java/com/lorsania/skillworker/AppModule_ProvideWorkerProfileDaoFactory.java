/*
 * Builds a WorkerProfileDao from a SkillWorkerDatabase for Dagger; unlike the argument-free
 * factories, it carries a database provider, resolves it on every get(), passes the database to
 * AppModule, and rejects a null DAO.
 */
package com.lorsania.skillworker;

import com.lorsania.skillworker.data.local.SkillWorkerDatabase;
import com.lorsania.skillworker.data.local.WorkerProfileDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideWorkerProfileDaoFactory implements Factory<WorkerProfileDao> {
  /**
   * Kept unresolved so the database lookup happens at each get(), not when the factory is built.
   */
  private final Provider<SkillWorkerDatabase> dbProvider;

  private AppModule_ProvideWorkerProfileDaoFactory(Provider<SkillWorkerDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public WorkerProfileDao get() {
    return provideWorkerProfileDao(dbProvider.get());
  }

  /**
   * Returns a new factory on each call; there is no shared instance, since every factory holds its
   * own provider.
   */
  public static AppModule_ProvideWorkerProfileDaoFactory create(
      Provider<SkillWorkerDatabase> dbProvider) {
    return new AppModule_ProvideWorkerProfileDaoFactory(dbProvider);
  }

  public static WorkerProfileDao provideWorkerProfileDao(SkillWorkerDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideWorkerProfileDao(db));
  }
}
