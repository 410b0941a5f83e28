/*
 * Supplies AuthService instances by wrapping a FirebaseAuth provider; create stores the provider,
 * and get resolves it and constructs the service.
 */
package com.lorsania.skillworker.services;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthService_Factory implements Factory<AuthService> {
  private final Provider<FirebaseAuth> authProvider;

  private AuthService_Factory(Provider<FirebaseAuth> authProvider) {
    this.authProvider = authProvider;
  }

  @Override
  public AuthService get() {
    // The provider is consulted on every call, and each call returns a new AuthService.
    return newInstance(authProvider.get());
  }

  public static AuthService_Factory create(Provider<FirebaseAuth> authProvider) {
    return new AuthService_Factory(authProvider);
  }

  public static AuthService newInstance(FirebaseAuth auth) {
    return new AuthService(auth);
  }
}
