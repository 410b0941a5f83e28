/*
 * Supplies the FirebaseStorage from AppModule.INSTANCE to Dagger and fails with a
 * NullPointerException on a null result; create() returns one lazily built factory shared by all
 * callers.
 */
package com.lorsania.skillworker;

import com.google.firebase.storage.FirebaseStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFirebaseStorageFactory implements Factory<FirebaseStorage> {
  @Override
  public FirebaseStorage get() {
    return provideFirebaseStorage();
  }

  public static AppModule_ProvideFirebaseStorageFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseStorage provideFirebaseStorage() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFirebaseStorage());
  }

  /**
   * Loaded only when create() first reads INSTANCE, so the factory is built once, on demand.
   */
  private static final class InstanceHolder {
    static final AppModule_ProvideFirebaseStorageFactory INSTANCE = new AppModule_ProvideFirebaseStorageFactory();
  }
}
