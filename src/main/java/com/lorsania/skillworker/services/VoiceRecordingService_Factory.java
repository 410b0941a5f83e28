/*
 * Supplies VoiceRecordingService instances that depend only on an Android Context, which is
 * resolved from the stored provider each time get is called.
 */
package com.lorsania.skillworker.services;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VoiceRecordingService_Factory implements Factory<VoiceRecordingService> {
  private final Provider<Context> contextProvider;

  private VoiceRecordingService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VoiceRecordingService get() {
    return newInstance(contextProvider.get());
  }

  /**
   * The only way to obtain the factory, since the constructor is private; it wraps the given
   * provider without calling it.
   */
  public static VoiceRecordingService_Factory create(Provider<Context> contextProvider) {
    return new VoiceRecordingService_Factory(contextProvider);
  }

  public static VoiceRecordingService newInstance(Context context) {
    return new VoiceRecordingService(context);
  }
}
