// Stand-in for the unserved androidx.appfunctions library: only what this project calls.
package androidx.appfunctions.service

/**
 * Marks a function that the system's agent may call.
 *
 * @property isDescribedByKDoc Whether the function's KDoc is its description for the agent.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class AppFunction(val isDescribedByKDoc: Boolean = false)
