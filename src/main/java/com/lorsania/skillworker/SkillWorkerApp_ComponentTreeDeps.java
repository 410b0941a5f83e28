/*
 * Declares a class with no fields or methods and no runtime behavior.
 */
package com.lorsania.skillworker;

public final class SkillWorkerApp_ComponentTreeDeps {
}
