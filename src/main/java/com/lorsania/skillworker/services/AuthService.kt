/*
 * Wraps FirebaseAuth to publish the signed-in user as a StateFlow and to offer email, password and
 * guest sign-in. The flow is kept current by an auth state listener rather than by the sign-in
 * methods themselves. The suspend methods await the Firebase task and report the outcome as a
 * Result, logging any failure instead of throwing it. As an injected singleton, one listener and
 * one flow serve every caller.
 */
package com.lorsania.skillworker.services

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.tasks.await

/**
 * Service that handles Firebase Authentication.
 */
@Singleton
class AuthService @Inject constructor(
    private val auth: FirebaseAuth
) {
    /**
     * Seeded with the current user so collectors see the signed-in state before the listener first
     * fires.
     */
    private val _currentUser = MutableStateFlow<FirebaseUser?>(auth.currentUser)
    val currentUser: StateFlow<FirebaseUser?> = _currentUser

    init {
        // Every update to the flow comes from here. Sign-in and sign-out never write _currentUser
        // directly.
        auth.addAuthStateListener { firebaseAuth ->
            _currentUser.value = firebaseAuth.currentUser
        }
    }

    /**
     * await suspends until the task finishes and rethrows its failure. The catch turns that
     * failure, or a null user, into Result.failure after logging it.
     */
    suspend fun signUpWithEmail(email: String, password: String): Result<FirebaseUser> {
        return try {
            val result = auth.createUserWithEmailAndPassword(email, password).await()
            val user = result.user ?: throw Exception("Sign up failed: User is null")
            Result.success(user)
        } catch (e: Exception) {
            Log.e("AuthService", "Sign up error: ${e.message}", e)
            Result.failure(e)
        }
    }

    suspend fun signInWithEmail(email: String, password: String): Result<FirebaseUser> {
        return try {
            val result = auth.signInWithEmailAndPassword(email, password).await()
            val user = result.user ?: throw Exception("Sign in failed: User is null")
            Result.success(user)
        } catch (e: Exception) {
            Log.e("AuthService", "Sign in error: ${e.message}", e)
            Result.failure(e)
        }
    }

    suspend fun signInAnonymously(): Result<FirebaseUser> {
        return try {
            val result = auth.signInAnonymously().await()
            val user = result.user ?: throw Exception("Guest sign in failed: User is null")
            Result.success(user)
        } catch (e: Exception) {
            Log.e("AuthService", "Guest sign in error: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * Returns nothing. currentUser becomes null once the listener reports the change.
     */
    fun signOut() {
        auth.signOut()
    }

    /**
     * Reads FirebaseAuth directly, so the answer can lead the flow until the listener runs.
     */
    fun isUserSignedIn(): Boolean {
        return auth.currentUser != null
    }
}
