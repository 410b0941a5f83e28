package androidx.appfunctions.internal

import androidx.appfunctions.AppFunctionContext
import androidx.appfunctions.AppFunctionFunctionNotFoundException

/**
 * Invokes the app functions defined in the current application.
 *
 * This is essentially a wrapper around the original function that takes parameters in serialized
 * format. The results are also serialized.
 */
interface AppFunctionInvoker {
    /**
     * Returns a set of app function IDs that are supported by this [AppFunctionInvoker].
     */
    val supportedFunctionIds: Set<String>

    /**
     * Invokes the app function identified by [functionIdentifier].
     *
     * @param appFunctionContext Execution context of the current app function.
     * @param functionIdentifier The identifier of the function to invoke.
     * @param parameters A map of parameters to pass to the function. The key in the map represents
     *   each parameter name, and the corresponding value represents different type of parameters.
     * @return The result of the function invocation or null if the function doesn't return values.
     * @throws AppFunctionFunctionNotFoundException if the [functionIdentifier] is not found.
     */
    @Throws(AppFunctionFunctionNotFoundException::class)
    suspend fun unsafeInvoke(
        appFunctionContext: AppFunctionContext,
        functionIdentifier: String,
        parameters: Map<String, Any?>,
    ): Any?
}
