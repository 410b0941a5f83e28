// Stand-in for the unserved androidx.appfunctions library: only what this project calls.
package androidx.appfunctions

import android.content.Context

/**
 * Execution context of an app function call.
 */
interface AppFunctionContext {
    /**
     * The Android context of the app that serves the function.
     */
    val context: Context
}
