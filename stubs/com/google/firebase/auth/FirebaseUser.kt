// Stand-in for Firebase Authentication (not served here): only what this project calls.
package com.google.firebase.auth

/**
 * A signed-in account: [email] is null for an anonymous one.
 */
class FirebaseUser internal constructor(
    val uid: String,
    val email: String?
)
