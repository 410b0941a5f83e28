/*
 * Hands Dagger the ElevenLabsApiService from AppModule.INSTANCE through a stateless factory; each
 * get() calls the module method again, so any reuse of one service object depends on the module or
 * component scoping.
 */
package com.lorsania.skillworker;

import com.lorsania.skillworker.api.ElevenLabsApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideElevenLabsApiServiceFactory implements Factory<ElevenLabsApiService> {
  @Override
  public ElevenLabsApiService get() {
    return provideElevenLabsApiService();
  }

  public static AppModule_ProvideElevenLabsApiServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ElevenLabsApiService provideElevenLabsApiService() {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, because
    // this binding is not nullable.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideElevenLabsApiService());
  }

  private static final class InstanceHolder {
    static final AppModule_ProvideElevenLabsApiServiceFactory INSTANCE = new AppModule_ProvideElevenLabsApiServiceFactory();
  }
}
