/*
 * Builds TTSService with a Retrofit ElevenLabs client aimed at a MockWebServer, and lets
 * Robolectric's TextToSpeech, MediaPlayer and AudioManager shadows act as the device. speakAndWait
 * runs off the main thread while the test idles the main looper itself, because engine, player and
 * audio-focus callbacks arrive there. The cases cover several paths: falling back to the device
 * engine when the request fails, and replaying cached audio without a second request. They also
 * cover utterances halted by focus loss or flushed by a newer one, cancellation during the
 * request, and a focus request that is only delayed.
 */
package com.lorsania.skillworker.services

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.test.core.app.ApplicationProvider
import com.lorsania.skillworker.api.ElevenLabsApiService
import com.lorsania.skillworker.data.models.AppLanguage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.time.Duration
import java.util.Locale

/**
 * TTSService with its ElevenLabs client pointed at a local server (built as AppModule builds
 * it), Robolectric's TextToSpeech, MediaPlayer and AudioManager shadows as the device.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class TTSServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = MockWebServer()

    @After
    fun stopServer() = server.shutdown()

    /**
     * Each call builds its own client on the server's /v1/ path. The TextToSpeech the service
     * creates becomes the shadow's latest instance, which the tests fetch right after.
     */
    private fun service(key: String = "YOUR_ELEVENLABS_API_KEY"): TTSService {
        val api = Retrofit.Builder()
            .baseUrl(server.url("/v1/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ElevenLabsApiService::class.java)
        return TTSService(app, api, key)
    }

    /** speakAndWait works on IO; the device's callbacks arrive on the main looper, run here. */
    private fun speak(tts: TTSService, text: String) = await(CoroutineScope(Dispatchers.Default).async { tts.speakAndWait(text) })

    /** Starts speaking on the device's engine and waits, without running its callbacks, until it has the text. */
    private fun start(tts: TTSService, device: ShadowTextToSpeech, text: String) =
        CoroutineScope(Dispatchers.Default).async { tts.speakAndWait(text) }.also {
            // Polls the engine's last text from the test thread without idling the main looper.
            // Callbacks stay queued, so the utterance is still in progress when the test acts on
            // it.
            val deadline = System.currentTimeMillis() + 10_000
            while (device.lastSpokenText != text) { check(System.currentTimeMillis() < deadline) { "'$text' never reached the engine" }; Thread.sleep(5) }
        }

    private fun await(done: Deferred<Boolean>): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        // Advances the main looper 50 ms at a time so timed playback and engine callbacks fire,
        // and gives up after 10 s.
        while (!done.isCompleted) {
            check(System.currentTimeMillis() < deadline) { "speakAndWait never returned" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        return done.getCompleted()
    }

    @Test
    fun apiFailure_speaksThroughDeviceTts_inTheSetLanguage_andReleasesAudioFocus() {
        server.enqueue(MockResponse().setResponseCode(401))
        val tts = service()
        val device = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Finishes the engine's initialisation by hand, and makes ps-AF available before
        // setLanguage so the engine can accept Pashto.
        device.onInitListener.onInit(TextToSpeech.SUCCESS)
        ShadowTextToSpeech.addLanguageAvailability(Locale("ps", "AF"))
        tts.setLanguage(AppLanguage.PASHTO)

        // The 401 sends the service to the device engine, and that still counts as success. The
        // request path shows the API was tried first with the configured voice id.
        assertTrue(speak(tts, "salaam"))
        assertEquals("/v1/text-to-speech/erXw7eRj4MwTXCPwCRA9", server.takeRequest().path)
        assertEquals("salaam", device.lastSpokenText)
        assertEquals(Locale("ps", "AF"), device.currentLanguage)
        val audio = shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        // Audio focus is handed back once speaking ends.
        assertNotNull(audio.lastAbandonedAudioFocusRequest)

        tts.setLanguage(AppLanguage.SINDHI) // no Sindhi voice on the device: English instead
        assertEquals(Locale.ENGLISH, device.currentLanguage)
    }

    @Test
    fun apiAudio_isCachedInTtsCache_andTheSameTextReplaysTheFileWithoutARequest() {
        val mp3 = byteArrayOf(0x49, 0x44, 0x33, 4, 0, 7, 7)
        server.enqueue(MockResponse().setBody(Buffer().write(mp3)))
        // Any file plays for 300 ms; the shadow then reports completion on the main looper.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        // The device TTS never finishes initialising here, so success can only come from playback.
        val tts = service()

        assertTrue(speak(tts, "Welcome"))
        // The response body is saved byte for byte as the only file in the tts_cache folder.
        val cached = File(app.cacheDir, "tts_cache").listFiles()!!.single()
        assertArrayEquals(mp3, cached.readBytes())

        assertTrue(speak(tts, "Welcome"))
        // The second call plays the cached file, so the server saw one request and the device
        // engine spoke nothing.
        assertEquals(1, server.requestCount)
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
    }

    @Test
    fun deviceUtteranceStoppedOrFlushed_endsItsWaitWithFalse() {
        val tts = service(key = "") // no ElevenLabs key: straight to the device's engine
        val device = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        device.onInitListener.onInit(TextToSpeech.SUCCESS)

        val halted = start(tts, device, "salaam")
        // Losing focus stops the engine. The interrupted onStop an engine would send is then
        // delivered by hand, with the utterance id read from the listener by reflection.
        tts.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        assertTrue(device.isStopped)
        // What an engine reports for the utterance it halted (the shadow only records the stop).
        val listener = device.utteranceProgressListener
        listener.onStop(listener.javaClass.getDeclaredField("\$utteranceId").apply { isAccessible = true }.get(listener) as String, true)
        // An utterance that was stopped ends its wait with false.
        assertFalse(await(halted))

        val first = start(tts, device, "one")
        val second = start(tts, device, "two") // flushes "one"
        assertTrue(await(second))
        // The flushed utterance's wait ends with false, while the newer one completes with true.
        assertFalse(await(first))
    }

    @Test
    fun cancelledWhileTheApiRequestRuns_speaksNothingOnTheDevice() {
        val tts = service() // the local server takes the request and never answers
        val device = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        device.onInitListener.onInit(TextToSpeech.SUCCESS)

        val skipped = CoroutineScope(Dispatchers.Default).async { tts.speakAndWait("salaam") }
        // Waiting for the request to arrive makes sure the cancellation happens while the API call
        // is in flight.
        server.takeRequest()
        runBlocking { skipped.cancelAndJoin() }
        // A cancelled call must not fall back to the device engine.
        assertNull(device.lastSpokenText)
    }

    @Test
    fun focusOnlyDelayed_speaksNothing_andAbandonsThePendingRequest() {
        val tts = service(key = "")
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        val audio = shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        // A delayed grant counts as no focus. Nothing is spoken, the call returns false, and the
        // request that was made is the one abandoned.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_DELAYED)

        assertFalse(speak(tts, "salaam"))
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
        assertEquals(audio.lastAudioFocusRequest.audioFocusRequest, audio.lastAbandonedAudioFocusRequest)
    }
}
