// Stand-in for Firebase Storage (not served here): only what this project calls.
package com.google.firebase.storage

/**
 * A failed Storage operation: [errorCode] is one of the ERROR_ constants, [httpResultCode] the
 * HTTP status a server would have answered (0 when none).
 */
class StorageException internal constructor(
    val errorCode: Int,
    val httpResultCode: Int,
    cause: Throwable?
) : Exception(
    if (errorCode == ERROR_OBJECT_NOT_FOUND) "Object does not exist at location."
    else "An unknown error occurred: ${cause?.message}",
    cause
) {
    companion object {
        const val ERROR_UNKNOWN = -13000
        const val ERROR_OBJECT_NOT_FOUND = -13010
    }
}
