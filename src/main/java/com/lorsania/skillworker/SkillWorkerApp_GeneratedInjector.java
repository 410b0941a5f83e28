/*
 * Injection hook for SkillWorkerApp, implemented by the SingletonC component alongside.
 */
package com.lorsania.skillworker;

public interface SkillWorkerApp_GeneratedInjector {
  void injectSkillWorkerApp(SkillWorkerApp skillWorkerApp);
}
