/*
 * Declares the hook a component implements to fill MainActivity's injected fields.
 */
package com.lorsania.skillworker.ui;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
