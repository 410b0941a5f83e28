/*
 * Runs SpeechRecognitionService.listenOnce on the main dispatcher and plays the recognizer's part
 * through Robolectric's shadow. It covers results, partial results, errors and cancellation. Each
 * case is checked for the SpeechResult it yields, for the recognizer being destroyed, and for
 * isListening falling back to false. A separate test starts and stops VoiceRecordingService and
 * checks where its file lands.
 */
package com.lorsania.skillworker.services

import android.app.Application
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.test.core.app.ApplicationProvider
import com.lorsania.skillworker.TestScreens
import com.lorsania.skillworker.data.models.AppLanguage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSpeechRecognizer
import java.io.File

/**
 * The interview's listening and the voice bio's recording, with Robolectric's SpeechRecognizer and MediaRecorder
 * shadows standing in for the device.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SpeechAndRecordingTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val speech = SpeechRecognitionService(app)

    /**
     * Idles the main looper after starting, so the service has created and started its recognizer
     * before the shadow of the latest one is fetched.
     */
    private fun listen(longPauses: Boolean = false): Pair<Deferred<SpeechResult>, ShadowSpeechRecognizer> {
        val answer = CoroutineScope(Dispatchers.Main).async { speech.listenOnce(AppLanguage.URDU, longPauses) }
        TestScreens.idle()
        return answer to Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
    }

    /**
     * Idles again so the callback's outcome reaches the coroutine. getCompleted throws if
     * listenOnce has not finished by then.
     */
    private fun Deferred<SpeechResult>.finished(recognizer: ShadowSpeechRecognizer): SpeechResult {
        TestScreens.idle()
        assertTrue(recognizer.isDestroyed)
        assertFalse(speech.isListening.value)
        return getCompleted()
    }

    private fun results(vararg texts: String) =
        Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(*texts)) }

    @Test
    fun results_comeBackAsSuccessWithAllCandidates_andPartialsReachTheFlows() {
        val (answer, recognizer) = listen(longPauses = true)
        val intent = recognizer.lastRecognizerIntent
        assertEquals("ur-PK", intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        // Passing longPauses asks for 3000 ms of silence before speech counts as complete, and
        // Urdu is requested as the ur-PK locale.
        assertEquals(3000L, intent.getLongExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 0))
        assertTrue(speech.isListening.value)

        // Partial results reach partialText while listening continues, before any final answer.
        recognizer.triggerOnPartialResults(results("0300"))
        TestScreens.idle()
        assertEquals("0300", speech.partialText.value)

        // All candidates are kept in their order, and the first becomes the result's text.
        recognizer.triggerOnResults(results("0300 1234567", "03001234567"))
        assertEquals(SpeechResult.Success("0300 1234567", listOf("0300 1234567", "03001234567")), answer.finished(recognizer))
    }

    @Test
    fun errors_noMatch_emptyResults_andCancellation() {
        listen().let { (answer, r) ->
            r.triggerOnError(SpeechRecognizer.ERROR_NETWORK)
            // Recognizer errors other than no-match come back as Error with the code and a
            // readable message. A no-match error and a results bundle with no list both become
            // NoMatch.
            assertEquals(SpeechResult.Error(SpeechRecognizer.ERROR_NETWORK, "Network error"), answer.finished(r))
        }
        listen().let { (answer, r) ->
            r.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
            assertEquals(SpeechResult.NoMatch, answer.finished(r))
        }
        listen().let { (answer, r) ->
            r.triggerOnResults(Bundle())
            assertEquals(SpeechResult.NoMatch, answer.finished(r))
        }
        listen().let { (answer, r) ->
            answer.cancel()
            TestScreens.idle()
            assertTrue(r.isDestroyed)
            assertFalse(speech.isListening.value)
        }
    }

    @Test
    fun voiceBioRecording_stopsIntoAFileInTheFilesFolder() {
        val recorder = VoiceRecordingService(app)
        assertTrue(recorder.startRecording())
        assertFalse("a second start while recording is refused", recorder.startRecording())
        // The stopped recording sits directly in filesDir, named voice_bio_ plus digits with an
        // m4a extension. Stopping again returns null because nothing is recording.
        val path = recorder.stopRecording()!!
        assertEquals(app.filesDir.absolutePath, File(path).parent)
        assertTrue(path, File(path).name.matches(Regex("voice_bio_\\d+\\.m4a")))
        assertNull("nothing left recording", recorder.stopRecording())
    }
}
