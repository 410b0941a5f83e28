/*
 * Supplies RegistrationFunctions objects, which take no dependencies, so one shared factory serves
 * all callers.
 */
package com.lorsania.skillworker.services;

import dagger.internal.Factory;

public final class RegistrationFunctions_Factory implements Factory<RegistrationFunctions> {
  @Override
  public RegistrationFunctions get() {
    return newInstance();
  }

  public static RegistrationFunctions_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RegistrationFunctions newInstance() {
    return new RegistrationFunctions();
  }

  /**
   * Defers creating the shared factory until create is first called; class initialization makes
   * that creation happen once.
   */
  private static final class InstanceHolder {
    static final RegistrationFunctions_Factory INSTANCE = new RegistrationFunctions_Factory();
  }
}
