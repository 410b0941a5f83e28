// Stand-in for Firebase Authentication (not served here): only what this project calls.
package com.google.firebase.auth

/**
 * Outcome of a successful sign-up or sign-in.
 */
class AuthResult internal constructor(
    val user: FirebaseUser?
)
