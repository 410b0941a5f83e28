// Stand-in for the unserved androidx.appfunctions library: only what this project calls.
package androidx.appfunctions.internal

import android.content.Context

/**
 * Creates the class that encloses an app function.
 *
 * The library would first ask the application for a configured factory; this stand-in has none
 * and always uses the class's no-argument constructor.
 */
class ConfigurableAppFunctionFactory(@Suppress("unused") private val context: Context) {

    fun <T : Any> createEnclosingClass(enclosingClass: Class<T>): T =
        enclosingClass.getDeclaredConstructor().newInstance()
}
