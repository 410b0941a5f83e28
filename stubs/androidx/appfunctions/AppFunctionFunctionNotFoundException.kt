// Stand-in for the unserved androidx.appfunctions library: only what this project calls.
package androidx.appfunctions

/**
 * Thrown when the requested app function id is not served by the app.
 */
class AppFunctionFunctionNotFoundException(errorMessage: String? = null) : Exception(errorMessage)
