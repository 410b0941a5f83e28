/*
 * Fills MainActivity's QR code and auth service fields after the activity exists. injectMembers
 * resolves each provider and hands the value to a static setter that writes the field directly, so
 * both fields must stay visible within this package.
 */
package com.lorsania.skillworker.ui;

import com.lorsania.skillworker.services.AuthService;
import com.lorsania.skillworker.services.QRCodeService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<QRCodeService> qrCodeServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  private MainActivity_MembersInjector(Provider<QRCodeService> qrCodeServiceProvider,
      Provider<AuthService> authServiceProvider) {
    this.qrCodeServiceProvider = qrCodeServiceProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The QR service is resolved and set before the auth service; each provider is read once per
    // injection.
    injectQrCodeService(instance, qrCodeServiceProvider.get());
    injectAuthService(instance, authServiceProvider.get());
  }

  public static MembersInjector<MainActivity> create(
      Provider<QRCodeService> qrCodeServiceProvider,
      Provider<AuthService> authServiceProvider) {
    return new MainActivity_MembersInjector(qrCodeServiceProvider, authServiceProvider);
  }

  /**
   * Static so a component already holding the service can set the field without a provider.
   */
  public static void injectQrCodeService(MainActivity instance, QRCodeService qrCodeService) {
    instance.qrCodeService = qrCodeService;
  }

  public static void injectAuthService(MainActivity instance, AuthService authService) {
    instance.authService = authService;
  }
}
