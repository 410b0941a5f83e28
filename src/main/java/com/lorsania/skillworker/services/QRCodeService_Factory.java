/*
 * Supplies QRCodeService instances that need only an Android Context; create keeps the Context
 * provider, and get resolves it at call time.
 */
package com.lorsania.skillworker.services;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QRCodeService_Factory implements Factory<QRCodeService> {
  private final Provider<Context> contextProvider;

  private QRCodeService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public QRCodeService get() {
    return newInstance(contextProvider.get());
  }

  public static QRCodeService_Factory create(Provider<Context> contextProvider) {
    return new QRCodeService_Factory(contextProvider);
  }

  /**
   * Static entry point for callers that already hold a Context, skipping the provider; it always
   * constructs a new service.
   */
  public static QRCodeService newInstance(Context context) {
    return new QRCodeService(context);
  }
}
