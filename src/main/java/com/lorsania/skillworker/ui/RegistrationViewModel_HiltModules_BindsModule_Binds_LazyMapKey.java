/*
 * Holds RegistrationViewModel's fully qualified name, used as the string form of its lazy class
 * map key.
 */
package com.lorsania.skillworker.ui;

public final class RegistrationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.lorsania.skillworker.ui.RegistrationViewModel";

  static RegistrationViewModel keepFieldType;
}
