/*
 * Supplies a String from AppModule.INSTANCE.provideElevenLabsApiKey() to Dagger and rejects a null
 * result; get() and the static method give the same value, and create() always returns one shared
 * factory.
 */
package com.lorsania.skillworker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideElevenLabsApiKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provideElevenLabsApiKey();
  }

  public static AppModule_ProvideElevenLabsApiKeyFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideElevenLabsApiKey() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideElevenLabsApiKey());
  }

  /**
   * The JVM initializes this holder once, on the first create() call that reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final AppModule_ProvideElevenLabsApiKeyFactory INSTANCE = new AppModule_ProvideElevenLabsApiKeyFactory();
  }
}
