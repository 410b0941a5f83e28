/*
 * Checks the individual registration screens through Compose test nodes, setting state through
 * RegistrationViewModel calls that match the flow's callbacks. It covers the face photo with no
 * camera, tool photos answered yes and no, the manual form saving to Room or refusing missing
 * fields, and the saved registry's search and card opening. Each test signs in anonymously first,
 * so the activity shows the flow. Saves finish asynchronously, so waitFor polls state for up to 30
 * seconds.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.auth.FirebaseAuth
import com.lorsania.skillworker.data.models.AppLanguage
import com.lorsania.skillworker.ui.MainActivity
import com.lorsania.skillworker.ui.RegistrationStep
import com.lorsania.skillworker.ui.RegistrationViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The registration screens as MainActivity's RegistrationFlow shows them to a
 * signed-in agent, driven through their nodes and the view model callbacks the flow binds them to.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the profile card (QRCodeService) draws real bitmaps
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RegistrationScreensTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * The instance is looked up again on each access and comes from the activity's
     * ViewModelProvider.
     */
    private val vm get() = ViewModelProvider(rule.activity)[RegistrationViewModel::class.java]
    private val state get() = vm.uiState.value

    @Before fun signIn() { FirebaseAuth.getInstance().signInAnonymously(); rule.waitForIdle() }
    @After fun signOut() = FirebaseAuth.getInstance().signOut()

    /**
     * Checks for any node showing the text, so a missing text gives false rather than an
     * exception.
     */
    private fun shows(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun type(label: String, text: String) = rule.onNodeWithText(label).performTextInput(text)
    private fun click(text: String) { rule.onNodeWithText(text).performClick(); rule.waitForIdle() }
    /**
     * Waits for up to 30 seconds; on failure, the error reports the current step, any error
     * message and the number of saved profiles.
     */
    private fun waitFor(what: () -> Boolean) = try { rule.waitUntil(30_000) { what() } } catch (e: Throwable) {
        throw AssertionError("${state.currentStep}, error ${state.errorMessage}, saved ${state.savedProfiles.size}", e) }

    @Test
    fun facePhoto_runsWithoutCamera_andTakenPhotoLandsInProfile() {
        // Choosing a language moves the flow to the face photo step.
        vm.onLanguageSelected(AppLanguage.ENGLISH)
        rule.waitForIdle()
        assertTrue(shows("Face Photo"))
        click("Take Photo") // no camera bound: an error, not a crash
        assertTrue(shows("Photo could not be taken, please try again"))

        // Passes a path as if a photo had been taken; the flow then stores it and moves on to CNIC
        // scan.
        vm.onFacePhotoTaken("/data/face_1.jpg") // RegistrationFlow's onPhotoTaken
        rule.waitForIdle()
        assertEquals("/data/face_1.jpg", state.profile.facePhotoPath)
        assertEquals(RegistrationStep.CNIC_SCAN, state.currentStep)
        assertTrue(shows("CNIC Scan"))
    }

    @Test
    fun toolPhotos_yes_listsTakenPhotos_andDoneMovesOn() {
        vm.changeLanguage(AppLanguage.ENGLISH)
        vm.navigateTo(RegistrationStep.TOOL_PHOTOS)
        rule.waitForIdle()
        click("Yes")
        assertTrue(state.profile.hasTools)
        // Answering yes stays on the tool photos step with an empty photo list.
        assertTrue(shows("📷 0 photos taken"))

        vm.onToolPhotoTaken("/data/tool_1.jpg") // RegistrationFlow's onPhotoCaptured
        vm.onToolPhotoTaken("/data/tool_2.jpg")
        rule.waitForIdle()
        // The photo paths are kept in the order they were taken.
        assertEquals(listOf("/data/tool_1.jpg", "/data/tool_2.jpg"), state.profile.toolPhotoPaths)
        assertTrue(shows("📷 2 photos taken") && shows("tool_1.jpg") && shows("tool_2.jpg"))

        click("Done")
        assertEquals(RegistrationStep.VOICE_BIO, state.currentStep)
    }

    @Test
    fun toolPhotos_no_skipsToVoiceBio() {
        vm.changeLanguage(AppLanguage.ENGLISH)
        vm.navigateTo(RegistrationStep.TOOL_PHOTOS)
        rule.waitForIdle()
        click("No")
        assertFalse(state.profile.hasTools)
        assertEquals(RegistrationStep.VOICE_BIO, state.currentStep)
    }

    @Test
    fun manualForm_savesWorkerInRoom_andShowsItsCard() {
        vm.openManualForm()
        rule.waitForIdle()
        type("نام / Name *", "Ahmed Khan")
        type("موبائل نمبر / Mobile Number *", "03001234567")
        type("ہنر / Skill *", "Plumber")
        // "7y" is saved as 7 years.
        type("تجربہ (سال) / Experience (years)", "7y")
        type("شہر / City", "Lahore")
        // The Save button lies below the visible part of the form, so it is scrolled into view
        // before clicking.
        rule.onNodeWithText("محفوظ کریں / Save").performScrollTo()
        click("محفوظ کریں / Save")

        // Waits for both the card step and the Room row, since they can arrive at different times.
        waitFor { state.currentStep == RegistrationStep.PROFILE_CARD && state.savedProfiles.isNotEmpty() }
        // single() also checks that Room holds no other worker.
        val saved = state.savedProfiles.single()
        assertEquals(listOf("Ahmed Khan", "03001234567", "Plumber", "Lahore"), listOf(saved.name, saved.phoneNumber, saved.skill, saved.city))
        assertEquals(7, saved.experienceYears)
        assertEquals(saved.id, state.profile.id)
        assertNotNull(state.profileCardBitmap)
        assertTrue(shows("Ahmed Khan"))
    }

    @Test
    fun manualForm_withEmptyName_isRefused() {
        vm.openManualForm()
        rule.waitForIdle()
        type("موبائل نمبر / Mobile Number *", "03001234567")
        type("ہنر / Skill *", "Plumber")
        rule.onNodeWithText("محفوظ کریں / Save").performScrollTo()
        click("محفوظ کریں / Save")
        assertTrue(shows("نام، موبائل نمبر اور ہنر لازمی ہیں"))
        assertEquals(RegistrationStep.MANUAL_FORM, state.currentStep)
        // A refused save leaves processing off and stays on the form.
        assertFalse(state.isProcessing)
        assertTrue(state.savedProfiles.isEmpty())
    }

    @Test
    fun savedRegistry_listsFromRoom_searchesByNameOrTrade_andOpensCard() {
        for ((name, skill) in listOf("Ahmed Khan" to "Plumber", "Bilal Shah" to "Electrician")) {
            vm.saveDirectRegistration(name, "03001234567", skill, 5, "Karachi", "", "", false)
            // Each save finishes before the next begins.
            waitFor { !state.isProcessing && state.savedProfiles.any { it.name == name } }
        }
        vm.openSavedRegistry()
        rule.waitForIdle()
        assertTrue(shows("Ahmed Khan") && shows("Bilal Shah"))

        // onNode requires exactly one node with a SetText action, which here is the search field.
        val search = rule.onNode(hasSetTextAction())
        // The search ignores case and matches part of a name or trade: "electric" finds
        // "Electrician".
        search.performTextInput("electric")
        rule.waitForIdle()
        assertTrue(shows("Bilal Shah") && !shows("Ahmed Khan"))
        // The field is cleared first, so the query becomes "ahmed" alone.
        search.performTextClearance()
        search.performTextInput("ahmed")
        rule.waitForIdle()
        assertTrue(shows("Ahmed Khan") && !shows("Bilal Shah"))

        // Clicking a listed worker opens that worker's card with its bitmap.
        click("Ahmed Khan")
        waitFor { state.currentStep == RegistrationStep.PROFILE_CARD }
        assertEquals(state.savedProfiles.single { it.name == "Ahmed Khan" }.id, state.profile.id)
        assertNotNull(state.profileCardBitmap)
    }
}
