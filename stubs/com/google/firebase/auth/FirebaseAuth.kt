// Stand-in for Firebase Authentication (not served here): a plain in-memory sign-in service with
// only what this project calls.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps email/password accounts in memory for the life of the process. An empty field, an email
 * already taken, an unknown email or a wrong password fails the returned Task; every change of the
 * signed-in user is told to each [AuthStateListener].
 */
class FirebaseAuth private constructor() {

    /**
     * Told of the current user when added and after every sign-up, sign-in and sign-out.
     */
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private class Account(val user: FirebaseUser, val password: String)

    private val accounts = HashMap<String, Account>()
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        listener.onAuthStateChanged(this)
    }

    /**
     * Creates the account and signs it in.
     */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = signIn {
        val key = accountKey(email, password)
        if (key in accounts) throw Exception("The email address is already in use by another account.")
        FirebaseUser(newUid(), key).also { accounts[key] = Account(it, password) }
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = signIn {
        val account = accounts[accountKey(email, password)]
            ?: throw Exception("There is no user record corresponding to this identifier.")
        if (account.password != password) throw Exception("The password is invalid.")
        account.user
    }

    /**
     * Keeps an anonymous user who is already signed in; otherwise signs in a new one.
     */
    fun signInAnonymously(): Task<AuthResult> = signIn {
        currentUser?.takeIf { it.email == null } ?: FirebaseUser(newUid(), null)
    }

    fun signOut() {
        changeUser(null)
    }

    private fun accountKey(email: String, password: String): String {
        if (email.isBlank() || password.isEmpty()) throw IllegalArgumentException("Given String is empty or null")
        return email.trim().lowercase()
    }

    private fun newUid(): String = UUID.randomUUID().toString().replace("-", "").take(28)

    private fun signIn(findUser: () -> FirebaseUser): Task<AuthResult> {
        val user = try {
            synchronized(accounts) { findUser() }
        } catch (e: Exception) {
            return Tasks.forException(e)
        }
        changeUser(user)
        return Tasks.forResult(AuthResult(user))
    }

    private fun changeUser(user: FirebaseUser?) {
        currentUser = user
        listeners.forEach { it.onAuthStateChanged(this) }
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
