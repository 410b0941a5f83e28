/*
 * Checks MainActivity's agent sign-in screen through Compose test nodes against FirebaseAuth. It
 * covers email sign-up followed by sign-in, wrong-password and empty-field errors, and anonymous
 * quick access. Every test starts and ends signed out. Success is judged by whether the
 * registration welcome button appears and by auth.currentUser.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.firebase.auth.FirebaseAuth
import com.lorsania.skillworker.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID

/** The agent sign-in MainActivity shows while nobody is signed in (FirebaseAuth stand-in). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AuthScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * This is the same FirebaseAuth instance the activity signs in with, so its currentUser
     * reflects what the screen did.
     */
    private val auth = FirebaseAuth.getInstance()

    /**
     * Runs both before and after each test; waitForIdle lets the screen react to the sign-out.
     */
    @Before @After fun signOut() { auth.signOut(); rule.waitForIdle() }

    /**
     * Types into the labelled fields, presses the given button, then waits for the result to
     * settle.
     */
    private fun submit(email: String, password: String, button: String) {
        rule.onNodeWithText("Email (ای میل)").performTextInput(email)
        rule.onNodeWithText("Password (پاس ورڈ)").performTextInput(password)
        rule.onNodeWithText(button).performClick()
        rule.waitForIdle()
    }

    /**
     * The welcome button appears only once the registration flow is showing.
     */
    private fun showsWelcome() =
        rule.onAllNodesWithText("New Worker Registration").fetchSemanticsNodes().isNotEmpty()

    @Test
    fun signUpThenSignIn_opensRegistrationFlow() {
        // A random email means no earlier run has already created this account.
        val email = "agent-${UUID.randomUUID()}@example.com"
        submit(email, "secret1", "نیا اکاؤنٹ بنائیں / Sign Up")
        assertTrue(showsWelcome())
        assertEquals(email, auth.currentUser?.email)

        // Signs out so the same credentials can be checked again through the Sign In button.
        signOut()
        submit(email, "secret1", "سائن ان / Sign In")
        assertTrue(showsWelcome())
        assertEquals(email, auth.currentUser?.email)
    }

    @Test
    fun wrongPasswordOrEmptyField_showsErrorAndStays() {
        val email = "agent-${UUID.randomUUID()}@example.com"
        // The account is created directly, without the screen, so only sign-in is tested.
        auth.createUserWithEmailAndPassword(email, "secret1"); signOut()

        submit(email, "wrong", "سائن ان / Sign In")
        rule.onNodeWithText("The password is invalid.").assertExists()
        assertNull(auth.currentUser)

        // With the password cleared, the screen refuses to submit and shows its own prompt instead
        // of an error from auth.
        rule.onNodeWithText("Password (پاس ورڈ)").performTextClearance()
        rule.onNodeWithText("سائن ان / Sign In").performClick()
        rule.onNodeWithText("ای میل اور پاس ورڈ درج کریں / Enter email and password").assertExists()
        assertNull(auth.currentUser)
        assertFalse(showsWelcome())
    }

    @Test
    fun quickAgentAccess_signsInAnonymously() {
        rule.onNodeWithText("براہ راست ایجنٹ رسائی / Quick Agent Access").performClick()
        rule.waitForIdle()
        assertTrue(showsWelcome())
        // An anonymous user has a null email.
        assertNull(auth.currentUser!!.email)
    }
}
