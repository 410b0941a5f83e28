/*
 * Stores the class name string that stands in for RegistrationViewModel as the key-set map key.
 */
package com.lorsania.skillworker.ui;

public final class RegistrationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.lorsania.skillworker.ui.RegistrationViewModel";

  static RegistrationViewModel keepFieldType;
}
