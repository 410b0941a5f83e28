/*
 * Supplies the key-set marker for RegistrationViewModel through one shared factory instance; get
 * returns the boolean from KeyModule.provide, boxed.
 */
package com.lorsania.skillworker.ui;

import dagger.internal.Factory;

public final class RegistrationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RegistrationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RegistrationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Defers building the shared instance until create first runs.
   */
  private static final class InstanceHolder {
    static final RegistrationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RegistrationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
