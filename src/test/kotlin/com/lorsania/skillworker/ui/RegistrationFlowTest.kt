/*
 * Drives MainActivity's registration steps for a signed-in agent under Robolectric and checks the
 * results in uiState, in the shadow TextToSpeech's last spoken text, in the screen's texts and in
 * WorkManager. Tests either call RegistrationViewModel methods directly or invoke semantics
 * actions on nodes found across all windows. Setup must run in order: register voices, sign in,
 * pause frames, clear Compose's dispatch flags, build the activity, then finish TTS init. All
 * waiting is polling. until() idles and sleeps until a condition holds, spoken() consumes one
 * finished utterance, and nextRecognizer() waits for a fresh SpeechRecognizer. frames() advances
 * the paused clock before any screen text or action is read.
 */
package com.lorsania.skillworker.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.auth.FirebaseAuth
import com.lorsania.skillworker.SkillWorkerApp
import com.lorsania.skillworker.TestScreens
import com.lorsania.skillworker.data.models.AppLanguage
import com.lorsania.skillworker.data.models.SyncStatus
import com.lorsania.skillworker.services.SyncWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File
import java.time.Duration
import java.util.Locale
import kotlin.coroutines.ContinuationInterceptor

/**
 * The registration flow as MainActivity shows it once an agent is
 * signed in, driven through the view model methods RegistrationFlow binds (and, where the screen
 * itself does the work, its buttons). Robolectric's TextToSpeech, SpeechRecognizer and MediaRecorder
 * shadows are the device.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RegistrationFlowTest {
    /**
     * The cast to SkillWorkerApp fails if the test application is another class; the context is
     * used for filesDir and WorkManager.
     */
    private val app = ApplicationProvider.getApplicationContext<SkillWorkerApp>()
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var vm: RegistrationViewModel
    private lateinit var tts: ShadowTextToSpeech
    /**
     * The last recognizer given results. It starts as null so the first instance counts, and
     * nextRecognizer compares by identity so the same recognizer is never answered twice.
     */
    private var recognizer: SpeechRecognizer? = null
    /**
     * Read afresh on every access, so after any call it reflects the view model's latest state.
     */
    private val state get() = vm.uiState.value

    /**
     * Signing in happens before the activity is built, so MainActivity opens on the registration
     * flow and not the sign-in screen. Voices are registered before TTS init, so the language
     * checks below find them.
     */
    @Before
    fun signInAndOpenFlow() {
        // The device has voices for these; Pashto is missing, as on many phones.
        listOf(Locale("ur", "PK"), Locale("sd", "PK"), Locale.ENGLISH).forEach(ShadowTextToSpeech::addLanguageAvailability)
        FirebaseAuth.getInstance().signInAnonymously()
        // Frames only as the clock moves: the screens' endless pulse animations would else keep idle() busy.
        ShadowChoreographer.setPaused(true)
        // Runs before setup as well as in closeFlow, so a looper reset from an earlier test cannot
        // leave the dispatcher stuck waiting.
        resetComposeDispatch()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // This is the activity-scoped instance; every test steers and reads the flow through it.
        vm = ViewModelProvider(activity)[RegistrationViewModel::class.java]
        // The TTS engine finishes binding (TTSService's only TextToSpeech).
        tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The stored init listener is called by hand with SUCCESS; every later spoken() wait reads
        // this same shadow.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        // Draws the first frames so the welcome screen exists before a test reads it.
        frames()
    }

    /** Signs out (the stand-in keeps its user per JVM) and ends this test's screens and their animations. */
    @After
    fun closeFlow() {
        FirebaseAuth.getInstance().signOut()
        // Destroying the activity also ends its screens' endless animations, which would otherwise
        // keep posting frame work.
        controller.destroy()
        resetComposeDispatch()
    }

    /**
     * The looper reset between tests drops the callbacks Compose's main dispatcher had posted,
     * which leaves it marked as waiting for them: clear that, or nothing would recompose again.
     */
    private fun resetComposeDispatch() {
        // The ContinuationInterceptor element of the main thread's AndroidUiDispatcher context is
        // the dispatcher itself; the !! throws if there is none.
        val ui = AndroidUiDispatcher.CurrentThread[ContinuationInterceptor]!!
        fun field(name: String) = ui.javaClass.getDeclaredField(name).apply { isAccessible = true }
        // Both flags are set to false so the next posted task schedules a fresh dispatch instead
        // of waiting for one that was dropped.
        for (mark in listOf("scheduledFrameDispatch", "scheduledTrampolineDispatch")) field(mark).setBoolean(ui, false)
        // The pending queues are emptied because the callbacks that would have drained them are
        // gone.
        for (queue in listOf("toRunOnFrame", "toRunTrampolined")) (field(queue).get(ui) as MutableCollection<*>).clear()
    }

    // ─── Helpers: waiting, the screen, the recognizer ─────────────────────────

    private fun until(what: String, done: () -> Boolean) {
        // The 15-second deadline is wall-clock time, because background threads must make progress
        // while the test sleeps.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            // On timeout, check throws an IllegalStateException whose message includes the current
            // uiState, to help diagnose the failure.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; state=$state" }
            TestScreens.idle()
            // The short sleep gives work on other threads time to post back before the next idle.
            Thread.sleep(5)
        }
    }

    /** Waits until [text] was spoken to the end (the shadow reports onDone through the main looper). */
    private fun spoken(text: String) {
        // The whole last utterance must match. Clearing it means a prompt spoken twice has to be
        // heard twice, as the voice interview test relies on with "remaining digits".
        until("'$text' spoken") { tts.lastSpokenText == text }
        tts.clearLastSpokenText()
    }

    /** Draws a few frames (Compose's own apply-notification loop may be among the dropped callbacks). */
    private fun frames() = repeat(15) {
        // Pending snapshot writes are pushed to their observers, so recomposition gets scheduled
        // even if Compose's own notifier callback was dropped.
        Snapshot.sendApplyNotifications()
        // Fifteen steps of 20 ms move the paused clock by 300 ms in all, which runs the
        // choreographer frames that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    /**
     * Draws frames first so the joined text reflects the latest state; texts are separated by " |
     * ".
     */
    private fun screen(): String { frames(); return TestScreens.texts(activity).joinToString(" | ") }

    /** Waits for the next recognizer to listen, then gives it the spoken [candidates]. */
    private fun hear(vararg candidates: String) = nextRecognizer().triggerOnResults(
        Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(*candidates)) }
    )

    /**
     * The returned shadow is the one whose results or errors feed the speech service's listener.
     */
    private fun nextRecognizer(): ShadowSpeechRecognizer {
        // Both conditions must hold: the service reports listening, and a recognizer other than
        // the last one answered exists.
        until("listening") { vm.speechService.isListening.value && ShadowSpeechRecognizer.getLatestSpeechRecognizer() !== recognizer }
        recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        // Runs queued main-thread work before results are delivered to the new recognizer.
        TestScreens.idle()
        return shadowOf(recognizer)
    }

    /** Every semantics node of every window (dialogs included). */
    private fun nodes(): List<SemanticsNode> {
        // WindowManagerGlobal's hidden mViews list holds the root view of every window, so dialog
        // nodes are found too.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        // Searches depth-first for the first ViewRootForTest, which is the view that owns the
        // Compose semantics tree.
        fun root(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        // Flattens a tree in pre-order, with each node placed before its children.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // The unmerged tree is used so that each node keeps its own Text and actions rather than
        // having them merged into a parent.
        return views.mapNotNull { root(it as View) }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /** The [key] action of the nearest node at or above the one showing [text]. */
    private fun <T : Function<Boolean>> action(text: String, key: SemanticsPropertyKey<AccessibilityAction<T>>): T {
        // Draws frames before searching, so nodes from the latest state are present.
        frames()
        // The match is a substring match: "Name (" finds a label that begins that way. first()
        // throws if no node shows the text.
        var node: SemanticsNode? = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { text in it.text } }
        // Climbs to the nearest ancestor that carries the action. For example, a Text inside a
        // button has no OnClick of its own, but its button parent does.
        while (node != null && key !in node.config) node = node.parent
        // Throws if no node up to the root carries the action.
        return node!!.config[key].action!!
    }

    /**
     * Calls the node's click lambda directly, without any touch events.
     */
    private fun click(text: String) = action(text, SemanticsActions.OnClick)()
    /**
     * SetText replaces the field's whole value rather than appending to it.
     */
    private fun type(label: String, value: String) = action(label, SemanticsActions.SetText)(AnnotatedString(value))

    private fun toEnglish() {
        vm.changeLanguage(AppLanguage.ENGLISH)
        // Consumes the welcome prompt, so later spoken() waits only see newer speech.
        spoken(vm.ttsService.getWelcomePrompt(AppLanguage.ENGLISH))
    }

    // ─── Jobs ─────────────────────────────────────────────────────────────────

    @Test
    fun welcome_languageSwitchChangesScreenAndVoice_buttonsLeadOn() {
        // Checks the default-language welcome title before any language switch happens.
        assertTrue(screen(), "اے آئی مزدور - اسکل ورکر رجسٹری" in screen())
        click("English")
        spoken(vm.ttsService.getWelcomePrompt(AppLanguage.ENGLISH))
        // The TTS language follows the app language to Locale.ENGLISH.
        assertEquals(Locale.ENGLISH, tts.currentLanguage)
        assertTrue(screen(), "Ai-Mazdoor Skill Registry" in screen())

        click("New Worker Registration")
        assertEquals(RegistrationStep.LANGUAGE_SELECT, state.currentStep)
        spoken(vm.ttsService.getLanguageSelectPrompt(AppLanguage.ENGLISH))
        assertTrue(screen(), "Language Selection" in screen())

        // Each opener is called from WELCOME, so each one starts from the same screen.
        vm.navigateTo(RegistrationStep.WELCOME)
        vm.openManualForm()
        assertTrue(screen(), "Manual Registration Form" in screen())
        vm.navigateTo(RegistrationStep.WELCOME)
        vm.openSavedRegistry()
        assertTrue(screen(), "Saved Workers" in screen())
    }

    @Test
    fun languageChosenForInterview_isKeptAndNextPromptSpokenInIt() {
        vm.onStartPressed()
        // The language prompt is spoken in Urdu first, since no other language has been chosen
        // yet.
        spoken(vm.ttsService.getLanguageSelectPrompt(AppLanguage.URDU))
        vm.onLanguageSelected(AppLanguage.SINDHI)
        spoken(vm.ttsService.getPhotoPrompt(AppLanguage.SINDHI))
        // sd-PK is one of the voices registered in setup, so the engine switches to it.
        assertEquals(Locale("sd", "PK"), tts.currentLanguage)
        assertEquals(AppLanguage.SINDHI, state.selectedLanguage)
        assertEquals("sd", state.profile.language)
        assertEquals(RegistrationStep.FACE_PHOTO, state.currentStep)
        assertTrue(screen(), "چهري جي تصوير" in screen())
    }

    @Test
    fun cnicManualDialog_fillsNameCnicAddress_andInterviewStarts() {
        vm.navigateTo(RegistrationStep.CNIC_SCAN)
        // Opens the manual CNIC dialog; its fields are typed through SetText, then submitted.
        click("Enter CNIC Manually")
        type("CNIC Number", "42101-1234567-1")
        type("Name (", "Zahid Hussain")
        type("Address / City", " Korangi, Karachi ")
        click("Submit")
        assertEquals("Zahid Hussain", state.profile.name)
        assertEquals("42101-1234567-1", state.profile.cnicNumber)
        // The address is stored trimmed: " Korangi, Karachi " becomes "Korangi, Karachi".
        assertEquals("Korangi, Karachi", state.profile.address)
        assertEquals(RegistrationStep.VOICE_INTERVIEW, state.currentStep)
        // Since no language was chosen, the first interview question is spoken and shown in Urdu.
        spoken("جی، سب سے پہلے اپنا پورا نام بتائیے")
        assertTrue(screen(), "جی، سب سے پہلے اپنا پورا نام بتائیے" in screen())
    }

    @Test
    fun voiceInterview_afterCnicSkipped_spokenAnswersFillProfile() {
        toEnglish()
        vm.navigateTo(RegistrationStep.CNIC_SCAN)
        // Skipping the CNIC opens the interview at its first question, the name.
        click("No CNIC (Mobile Contact Only)")
        assertTrue(screen(), "Please start by telling us your full name." in screen())

        // A no-match error from the recognizer marks the speech as failed; the question is then
        // repeated on demand.
        nextRecognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        until("speech failed") { state.speechFailed }
        vm.repeatCurrentQuestion()
        spoken("Please start by telling us your full name.")
        hear("Ali Khan")
        // "0300" alone is too short for a phone number, so it is kept aside and the remaining
        // digits are asked for.
        hear("0300")
        spoken("Please speak the remaining digits.")
        frames() // the screen takes in the first digits
        hear("123")
        spoken("Please speak the remaining digits.")
        click("Confirm & Next") // the typed field followed the digits heard: nothing is lost
        // The digits heard so far are joined: "0300" + "123" gives "0300123".
        assertEquals("0300123", state.accumulatedPhone)
        click("Speak Remaining")
        // Spoken number words are turned into digits, "four five six seven" becomes "4567", so the
        // full number is 03001234567.
        hear("four five six seven")
        hear("Gulshan Block 5, Karachi")
        hear("plumber")
        // Two candidates are offered; the profile ends up with 12, taken from the only candidate
        // holding a number.
        hear("many years", "12 years")
        hear("yes")
        until("tool photos") { state.currentStep == RegistrationStep.TOOL_PHOTOS }
        spoken(vm.ttsService.getToolsPhotoPrompt(AppLanguage.ENGLISH))

        with(state.profile) {
            // The city is derived from the address: "Gulshan Block 5, Karachi" gives "Gulshan
            // Block 5", the text before the comma.
            assertEquals(listOf("Ali Khan", "03001234567", "Gulshan Block 5, Karachi", "Gulshan Block 5", "plumber"),
                listOf(name, phoneNumber, address, city, skill))
            assertEquals(12, experienceYears)
            assertTrue(hasTools)
        }
    }

    @Test
    fun voiceBio_recordThenStop_pathLandsInProfile() {
        toEnglish()
        vm.navigateTo(RegistrationStep.VOICE_BIO)
        assertTrue(screen(), "Record your Voice Bio" in screen())
        vm.startVoiceBioRecording()
        // The timer text reads 00:00 / 00:15 right after recording starts.
        assertTrue(screen(), "00:00 / 00:15" in screen())
        vm.stopVoiceBioRecording()
        val path = state.profile.voiceBioPath!!
        // The recording is written directly in the app's filesDir, as an .m4a file.
        assertEquals(app.filesDir, File(path).parentFile)
        assertTrue(path, path.endsWith(".m4a"))
        assertEquals(RegistrationStep.SKILL_CONFIRMATION, state.currentStep)
    }

    @Test
    fun confirm_summarySpoken_redoGoesBack_confirmSavesCardAndSchedulesSync() {
        toEnglish()
        // Typed and chip answers, as the interview screen submits them.
        listOf("name" to "Bilal Ahmed", "phoneNumber" to "0321-7654321", "address" to "Saddar, Hyderabad",
            "skill" to "Electrician", "experienceYears" to "8", "hasTools" to "false").forEach { (k, v) -> vm.submitManualAnswer(k, v) }
        // After the six answers, the last being hasTools, the flow is on the tool photos step.
        assertEquals(RegistrationStep.TOOL_PHOTOS, state.currentStep)
        vm.onHasToolsResult(false)
        vm.startVoiceBioRecording()
        // Stopping the recording moves the flow to confirmation, where the summary is spoken.
        vm.stopVoiceBioRecording()
        val summary = vm.ttsService.getConfirmationPrompt(state.profile, AppLanguage.ENGLISH)
        // The summary uses the derived city: "Saddar, Hyderabad" appears as "in Saddar".
        assertTrue(summary, "Electrician with 8 years experience in Saddar" in summary)
        spoken(summary)
        assertTrue(screen(), "Is this information correct?" in screen())

        vm.onConfirmProfile(false)
        assertEquals(RegistrationStep.VOICE_INTERVIEW, state.currentStep)
        // Rejecting the summary restarts the interview from question 0, the name.
        assertEquals(0, state.currentQuestionIndex)
        spoken("Please start by telling us your full name.")

        // WorkManager outlives a test within this class, so only the work this confirm adds counts.
        val wm = WorkManager.getInstance(app)
        // The ids already tagged are noted before confirming, so added work can be told apart from
        // work left by earlier tests.
        val before = wm.getWorkInfosByTag(SyncWorker::class.java.name).get().map { it.id }
        vm.navigateTo(RegistrationStep.SKILL_CONFIRMATION)
        vm.onConfirmProfile(true)
        until("card") { state.currentStep == RegistrationStep.PROFILE_CARD }
        val saved = state.profile
        assertTrue(File(saved.profileCardPath!!).length() > 0)
        // The Room write happens asynchronously, so the test waits for the row rather than
        // asserting at once.
        until("saved in Room") { state.savedProfiles.any { it.id == saved.id && it.name == "Bilal Ahmed" } }
        assertEquals(SyncStatus.PENDING, state.savedProfiles.first { it.id == saved.id }.syncStatus)
        spoken(vm.ttsService.getSuccessPrompt(AppLanguage.ENGLISH))
        assertTrue(screen(), "Share or Print PDF Card" in screen())

        // The unique sync work has exactly one entry, and it is enqueued.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), wm.getWorkInfosForUniqueWork(SyncWorker.WORK_NAME).get().map { it.state })
        val added = wm.getWorkInfosByTag(SyncWorker::class.java.name).get().filter { it.id !in before }
        // Among the newly tagged work, exactly one item is one-time work, that is, it has no
        // periodicity info.
        assertEquals(1, added.count { it.periodicityInfo == null })
    }

    @Test
    fun card_saveSharesPngThroughFileProvider_doneAndRegisterAnotherReset() {
        toEnglish()
        // Saves directly with these positional values, skipping the interview, and builds the
        // card.
        vm.saveDirectRegistration("Sana Bibi", "03111234567", "Tailor", 4, "Lahore", "Model Town", "", false)
        until("card") { state.currentStep == RegistrationStep.PROFILE_CARD }
        val worker = state.profile
        val card = File(worker.profileCardPath!!)
        // The card file is deleted so the check below shows that sharing writes it again.
        card.delete()

        click("Share or Print PDF Card")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The URI is built from the FileProvider authority and its cards path, with the worker's
        // id in the file name.
        assertEquals("content://com.lorsania.swapp.fileprovider/cards/card_${worker.id}.png", uri.toString())
        assertTrue(card.length() > 0)

        click("Register Another Worker")
        assertEquals(RegistrationStep.WELCOME, state.currentStep)
        // Registering another worker starts a new profile with a different id.
        assertNotEquals(worker.id, state.profile.id)

        until("worker listed") { state.savedProfiles.any { it.id == worker.id } }
        // Reopens the saved worker's card from the Room list.
        vm.viewSavedWorkerCard(state.savedProfiles.first { it.id == worker.id })
        until("card again") { state.currentStep == RegistrationStep.PROFILE_CARD }
        click("Back to Dashboard")
        frames()
        // Back to Dashboard resets to WELCOME with a new profile, but keeps the language set to
        // English.
        until("reset after done") { state.currentStep == RegistrationStep.WELCOME && state.profile.id != worker.id }
        assertEquals(AppLanguage.ENGLISH, state.selectedLanguage)
        assertTrue(screen(), "Ai-Mazdoor Skill Registry" in screen())
    }

    // ─── Rules the interview rests on ─────────────────────────────────────────

    @Test
    fun typedAnswers_parsedByType_numbersYesNoAndPhoneDigitsInAnyScript() {
        vm.submitManualAnswer("experienceYears", "میرا تجربہ دس سال")
        // A number word inside a sentence is parsed as a number of years, giving 10.
        assertEquals(10, state.profile.experienceYears)
        vm.submitManualAnswer("experienceYears", "bahut zyada")
        // Text with no number marks the speech as failed and leaves the earlier 10 unchanged.
        assertTrue(state.speechFailed)
        assertEquals(10, state.profile.experienceYears)

        vm.submitManualAnswer("hasTools", "ہاں")
        assertTrue(state.profile.hasTools)
        vm.submitManualAnswer("hasTools", "جی نہیں")  // "no, sir": no wins over yes
        assertEquals(false, state.profile.hasTools)

        vm.submitManualAnswer("phoneNumber", "0300 12")  // not whole yet: kept aside
        // Digits from a partial phone answer are kept without spaces in accumulatedPhone, while
        // the profile's phone number stays empty.
        assertEquals("030012", state.accumulatedPhone)
        assertEquals("", state.profile.phoneNumber)
        vm.submitManualAnswer("phoneNumber", "۰۳۰۰۱۲۳۴۵۶۷")
        // Eastern Arabic-Indic digits are read as ASCII digits to give a whole number, which is
        // then stored in the profile.
        assertEquals("03001234567", state.profile.phoneNumber)
    }
}
