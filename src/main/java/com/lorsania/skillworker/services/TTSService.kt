/*
 * Turns app prompts into speech in two ways: it downloads audio from the ElevenLabs text-to-speech
 * API and plays it from a disk cache with MediaPlayer, or it uses the platform TextToSpeech
 * engine. Construction starts binding the engine, and the engine's init callback sets isReady,
 * applies audio attributes and applies the current language. speakAndWait is the central path: it
 * takes transient audio focus, tries the remote voice when a key is set, falls back to native
 * synthesis, and releases focus in a finally block. speak runs that path on the service's own
 * scope without waiting for it. The language chosen through setLanguage is shared state: it
 * selects the native locale, the remote voice id and part of the cache key. The getter functions
 * return fixed prompt text per language, and one of them builds its prompt from a worker profile.
 */
package com.lorsania.skillworker.services

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import android.util.Log

import com.lorsania.skillworker.api.ElevenLabsApiService
import com.lorsania.skillworker.api.TtsRequest
import com.lorsania.skillworker.api.VoiceSettings
import com.lorsania.skillworker.data.models.AppLanguage
import com.lorsania.skillworker.data.models.WorkerProfile

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.Locale

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume

/**
 * Professional TTS & ElevenLabs Service spec:
 * 1. Uses Google's Text-to-Speech Engine directly when present, otherwise the default engine.
 * 2. Picks the best locale-matched voice, preferring female / neural voices.
 * 3. If ElevenLabs API key is present, plays the ElevenLabs female voice audio (cached on disk).
 * 4. Requests audio focus while speaking.
 */
@Singleton
class TTSService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val elevenLabsApi: ElevenLabsApiService,
    @Named("ElevenLabsApiKey") private val elevenLabsApiKey: String
) : AudioManager.OnAudioFocusChangeListener {
    
    /**
     * The engine instance. It is replaced when the fallback engine is created and set to null by
     * destroy, after which every tts?. call in this class does nothing.
     */
    private var tts: TextToSpeech? = null
    private val tag = "TTSService"
    /**
     * Set to true only inside a successful init callback and reset by destroy. While it is false,
     * speakNativeAndWait returns false at once, so text requested before the engine binds can only
     * be spoken by the remote path.
     */
    private var isReady = false
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Holds the request built by the latest requestAudioFocus call, so abandonAudioFocus releases
     * that same object. Each speakAndWait overwrites it before releasing it.
     */
    private var focusRequest: AudioFocusRequest? = null
    // The wait of the utterance last handed to the native engine.
    private var pendingNative: CancellableContinuation<Boolean>? = null
    /**
     * SupervisorJob keeps one failed speak coroutine from cancelling the scope or later calls.
     * Dispatchers.Main is only where speak starts, because speakAndWait switches to IO itself.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    
    // Active language setting
    private var currentLanguage: AppLanguage = AppLanguage.URDU

    // ElevenLabs voice id per language
    private val voiceIds = mapOf(
        AppLanguage.URDU to "o85TqPN3F4P7dWae2paA",
        AppLanguage.ENGLISH to "21m00Tcm4TlvDq8ikWAM",
        AppLanguage.SINDHI to "EXAVITQu4vr4xnSDxMaL",
        AppLanguage.PASHTO to "erXw7eRj4MwTXCPwCRA9"
    )

    /**
     * Runs during construction, so the engine starts binding as soon as the singleton is created.
     * Its init callback arrives later and asynchronously.
     */
    init {
        initTTS()
    }

    /**
     * Two routes lead to the default engine: the constructor throwing, or the callback reporting a
     * status other than SUCCESS.
     */
    private fun initTTS() {
        try {
            // Target Google's official speech service engine explicitly
            tts = TextToSpeech(context, { status ->
                if (status == TextToSpeech.SUCCESS) {
                    isReady = true
                    // Settings are applied here, not in initTTS, because the engine is usable only
                    // after SUCCESS. setLanguage reapplies whatever language was stored before
                    // initialization finished, which covers a setLanguage call made while the
                    // engine was still unbound.
                    applyAudioAttributes()
                    setLanguage(currentLanguage)
                    Log.d(tag, "Google High-Definition TTS initialized successfully")
                } else {
                    // Fall back to default system TTS if Google engine init fails
                    Log.w(tag, "Google TTS init returned $status, trying fallback")
                    // If the Google engine reports failure, it is shut down and a default-engine
                    // instance replaces tts. Only that instance's callback can then set isReady.
                    tts?.shutdown()
                    initFallbackTTS()
                }
            }, "com.google.android.tts")
        } catch (e: Exception) {
            Log.w(tag, "Google TTS unavailable, using default OEM TTS: ${e.message}")
            // This branch handles exceptions thrown by the constructor itself. In that case no
            // engine was created for this attempt, so nothing is shut down before the replacement
            // is built.
            initFallbackTTS()
        }
    }

    /**
     * Binds the device's default engine with no package name. If this callback also fails, isReady
     * stays false and only the remote path can produce speech.
     */
    private fun initFallbackTTS() {
        tts = TextToSpeech(context) { status ->
            if (status == TextToSpeech.SUCCESS) {
                isReady = true
                applyAudioAttributes()
                setLanguage(currentLanguage)
                Log.d(tag, "Native fallback TTS initialized successfully")
            } else {
                // Nothing is retried after this failure, so native synthesis stays unavailable for
                // the life of the service unless it is built again.
                Log.e(tag, "Native TTS initialization failed: $status")
            }
        }
    }

    /**
     * Uses the same usage and content type as the focus request and the MediaPlayer, so both
     * output paths are routed alike. It is called only from the init callbacks, once an engine
     * reports SUCCESS.
     */
    private fun applyAudioAttributes() {
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()
        tts?.setAudioAttributes(attributes)
    }

    /**
     * Configures the active voice to match the given language/locale for native synthesis.
     */
    fun setLanguage(language: AppLanguage) {
        // The language is stored before the engine is touched. If tts is null or still unbound,
        // the choice survives and the init callback applies it later, and the remote path uses it
        // on the next call.
        currentLanguage = language
        // Maps each language to a locale. Three of them carry a country; ENGLISH has none, which
        // widens the voice filter in selectBestFemaleVoice.
        val locale = when (language) {
            AppLanguage.URDU -> Locale("ur", "PK")
            AppLanguage.SINDHI -> Locale("sd", "PK")
            AppLanguage.PASHTO -> Locale("ps", "AF")
            AppLanguage.ENGLISH -> Locale.ENGLISH
        }
        
        // result is null when tts is null. Null equals neither failure code, so the else branch
        // runs, and selectBestFemaleVoice returns at its first line.
        val result = tts?.setLanguage(locale)
        // On missing data or an unsupported language, the engine speaks English and voice
        // selection is skipped. currentLanguage still holds the requested language, so the remote
        // voice id and the cache key do not change.
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.w(tag, "Language $language not supported by native TTS, using fallback locale")
            tts?.setLanguage(Locale.ENGLISH)
        } else {
            selectBestFemaleVoice(locale)
        }
        
        // Slightly slower and warmer speaking yields a calmer and more soothing experience
        tts?.setSpeechRate(0.92f)
        // Rate and pitch are reapplied on every call, so any later setLanguage resets them to
        // these values.
        tts?.setPitch(1.0f)
    }

    /**
     * Scans loaded voices of the engine and chooses the best locale-matched voice,
     * prioritizing highest quality, then female / neural names, then lowest latency.
     */
    private fun selectBestFemaleVoice(locale: Locale) {
        // The engine's voice set is null before binding or when no engine exists. In that case the
        // voice chosen by setLanguage(locale) stays in place.
        val voices = tts?.voices ?: return
        // A voice must match the language, and also the country when the locale has one. For
        // ENGLISH (no country), en-US and en-GB voices both qualify. For ur-PK, a voice whose
        // locale is ur-IN is dropped.
        val localeVoices = voices.filter { 
            it.locale.language == locale.language && (locale.country.isEmpty() || it.locale.country == locale.country)
        }
        
        // With no match, the engine keeps the default voice it picked for the locale.
        if (localeVoices.isEmpty()) return

        // Sort by highest quality, then by female / neural name features
        val bestVoice = localeVoices.sortedWith(
            compareByDescending<Voice> { it.quality }
                .thenByDescending { 
                    // Lowercasing makes the match case-insensitive, so "Neural" or "FEMALE" in a
                    // name still counts.
                    val name = it.name.lowercase()
                    // Names containing "female", "-f-" or "neural" all get the same top score, so
                    // ties among them fall through to latency.
                    if (name.contains("female") || name.contains("-f-") || name.contains("neural")) 2 
                    else if (name.contains("wavenet")) 1 
                    else 0
                }
                .thenBy { it.latency } // Prioritize fastest/least latent
        ).firstOrNull()

        if (bestVoice != null) {
            // Replaces the voice the engine picked for the locale with the first voice in the
            // sorted list.
            tts?.setVoice(bestVoice)
            Log.d(tag, "Selected best TTS voice: ${bestVoice.name} (quality: ${bestVoice.quality})")
        }
    }

    /**
     * Asynchronously verbalize instructions triggered by user interactions.
     */
    fun speak(text: String, utteranceId: String = "DEFAULT") {
        // Each call starts its own coroutine, and a later call does not cancel an earlier one. The
        // Boolean result is discarded, so callers that need completion or success use
        // speakAndWait.
        serviceScope.launch {
            speakAndWait(text)
        }
    }

    // Audio focus state
    override fun onAudioFocusChange(focusChange: Int) {
        // Only permanent and transient loss stop speech. Loss that allows ducking, and any gain,
        // fall to the empty branch. stop() acts on the native engine, and a stopped native
        // utterance reports onStop, which ends its wait with false.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                stop()
            }
            else -> {}
        }
    }

    /**
     * A fresh request is built on each call and stored, so the later abandon releases the exact
     * object that was granted. A transient grant that allows ducking lets other audio lower its
     * volume instead of stopping.
     */
    private fun requestAudioFocus(): Boolean {
        val audioAttr = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()

        focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
            .setAudioAttributes(audioAttr)
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener(this)
            .build()

        // focusRequest was assigned just above, so it is not null here.
        val result = audioManager.requestAudioFocus(focusRequest!!)
        // Both AUDIOFOCUS_REQUEST_DELAYED and AUDIOFOCUS_REQUEST_FAILED yield false.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    private fun abandonAudioFocus() {
        focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
    }

    /**
     * Speaks string out loud and suspends until verbalization completion.
     * Attempts ElevenLabs output first if API key exists. Falls back to system Google engine.
     */
    suspend fun speakAndWait(text: String): Boolean = withContext(Dispatchers.IO) {
        // Only an immediate grant counts. Because delayed gain is accepted, the request can return
        // a delayed result, and that is treated as a refusal: the pending request is abandoned,
        // nothing is spoken and the result is false.
        if (!requestAudioFocus()) {
            abandonAudioFocus()
            return@withContext false
        }
        
        // The finally block abandons focus after success, after failure, after an exception and
        // after cancellation alike.
        try {
            var success = false
            // 1. Try ElevenLabs premium TTS if key exists
            if (elevenLabsApiKey.isNotEmpty()) {
                // speakElevenLabs returns false for a missing voice id, an HTTP error, a failed
                // playback or a caught exception, which lets native synthesis run. A cancellation
                // it rethrows passes through here and skips the fallback.
                success = speakElevenLabs(text)
            }
            
            // 2. Fallback if ElevenLabs fails
            if (!success) {
                // Also runs when a cached file existed but could not be played.
                success = speakNativeAndWait(text)
            }
            // The value of the try block becomes the result of withContext and of speakAndWait.
            success
        } finally {
            abandonAudioFocus()
        }
    }

    /**
     * Generates TTS using ElevenLabs API, caches the MP3 locally to avoid regenerating
     * duplicate prompts, then plays the cached file via media player.
     */
    private suspend fun speakElevenLabs(text: String): Boolean {
        // A language with no entry in voiceIds skips the remote path entirely.
        val voiceId = voiceIds[currentLanguage] ?: return false
        
        // Cache file location
        val cacheDir = File(context.cacheDir, "tts_cache")
        if (!cacheDir.exists()) {
            // The result of mkdirs is not checked. If the directory is missing, writing the temp
            // file below throws inside the try, and the method returns false.
            cacheDir.mkdirs()
        }
        
        // MD5 hash of language + text used as the cache file name
        val cacheName = try {
            // The key combines the language code and the trimmed text. So " Hello " and "Hello" in
            // one language share a file, while the same text in two languages does not. The 16
            // digest bytes become 32 lowercase hex characters, two per byte.
            val digest = MessageDigest.getInstance("MD5")
            val hashBytes = digest.digest("${currentLanguage.code}_${text.trim()}".toByteArray(Charsets.UTF_8))
            hashBytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            "p_${text.hashCode()}"
        }

        // The name looks like prompt_ followed by 32 hex characters and .mp3. It is the same on
        // every run for the same language and text, so the cache persists across calls.
        val cacheFile = File(cacheDir, "prompt_$cacheName.mp3")
        
        // 1. Play from local cached file if present
        if (cacheFile.exists() && cacheFile.length() > 0L) {
            Log.d(tag, "Playing pre-cached ultra clear ElevenLabs audio for: ${text.take(35)}...")
            // The cached file's playback result is returned directly. A failed playback yields
            // false and leads to native synthesis, and the file is kept.
            return playAudio(cacheFile)
        }
        
        Log.d(tag, "Generating ElevenLabs TTS (${currentLanguage.name}) with voice $voiceId...")
        // Network errors, body errors and file errors all end in the catch below.
        return try {
            val request = TtsRequest(
                text = text,
                model_id = "eleven_multilingual_v2",
                voice_settings = VoiceSettings(
                    stability = 0.6f,
                    similarity_boost = 0.85f,
                    style = 0.2f,
                    use_speaker_boost = true
                )
            )
            // The voice id, the key and the request body go to the API service. The Response gives
            // the status check, the body and the error body used below.
            val response = elevenLabsApi.textToSpeech(voiceId, elevenLabsApiKey, request)
            
            // A non-successful status is logged together with the error body text, and the method
            // returns false.
            if (response.isSuccessful) {
                // Write bytes to local cached file
                val responseBody = response.body() ?: return false
                
                // Save audio directly to a temporary file first, then rename, to ensure integrity
                val tempFile = File(cacheDir, "temp_${System.currentTimeMillis()}.mp3")
                // use closes both streams even if the copy throws, and the exception then reaches
                // the catch.
                responseBody.byteStream().use { input ->
                    FileOutputStream(tempFile).use { output ->
                        input.copyTo(output)
                    }
                }
                // Writing under a temp name first means the cache name appears only after the copy
                // finished, so the exists/length check above does not pick up a half-written
                // download from this code.
                tempFile.renameTo(cacheFile)
                
                Log.d(tag, "ElevenLabs audio saved to cache (${cacheFile.length()} bytes), playing...")
                // Playback runs right after saving, and its result becomes the method's result.
                playAudio(cacheFile)
            } else {
                val errCode = response.code()
                val errMsg = response.errorBody()?.string()
                Log.w(tag, "ElevenLabs API response code $errCode: $errMsg")
                false
            }
        } catch (e: Exception) {
            // A prompt cancelled during the request ends here, so the device does not speak it.
            if (e is CancellationException) throw e
            // Any exception other than cancellation is logged and reported as false, which sends
            // the caller to native synthesis.
            Log.w(tag, "ElevenLabs network/api exception: ${e.message}")
            false
        }
    }

    /**
     * Plays an audio file via MediaPlayer and suspends until playback ends.
     */
    private suspend fun playAudio(file: File): Boolean = suspendCancellableCoroutine { continuation ->
        val mediaPlayer = MediaPlayer()
        // Uses the same routing as the native engine, so both paths share one audio usage.
        mediaPlayer.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        )
        // 1.0 is the top of the player's own volume scale; the actual loudness still follows the
        // stream volume.
        mediaPlayer.setVolume(1.0f, 1.0f) // Max volume
        
        try {
            // setDataSource and prepare run synchronously on the calling thread, which is IO when
            // called through speakAndWait.
            mediaPlayer.setDataSource(file.absolutePath)
            mediaPlayer.prepare()
            
            // The completion listener releases the player and resumes with true. The isActive
            // check prevents a second resume after cancellation or after an error.
            mediaPlayer.setOnCompletionListener {
                it.release()
                if (continuation.isActive) continuation.resume(true)
            }
            
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and resume with true.
            mediaPlayer.setOnErrorListener { mp, _, _ ->
                mp.release()
                if (continuation.isActive) continuation.resume(false)
                true
            }
            
            mediaPlayer.start()
        } catch (e: Exception) {
            // Covers failures in setDataSource, prepare or start, such as a missing or unreadable
            // file. The player is released and the wait ends with false.
            mediaPlayer.release()
            if (continuation.isActive) continuation.resume(false)
        }
        
        // Cancelling the caller stops playback that is still running and frees the player.
        continuation.invokeOnCancellation {
            if (mediaPlayer.isPlaying) mediaPlayer.stop()
            mediaPlayer.release()
        }
    }

    /**
     * Native fallback TTS call awaiting completion.
     */
    private suspend fun speakNativeAndWait(text: String): Boolean = suspendCancellableCoroutine { continuation ->
        if (!isReady) {
            // No engine is bound yet or destroy was called, so the caller gets false and no
            // utterance is queued.
            if (continuation.isActive) continuation.resume(false)
            return@suspendCancellableCoroutine
        }
        
        // nanoTime gives each call its own id, so the listener can ignore callbacks that belong to
        // other utterances.
        val utteranceId = "AWAIT_${System.nanoTime()}"
        // The listener is replaced on every call, so only the latest awaiting call receives
        // callbacks. The earlier call's utterance is flushed below, so its wait ends with false.
        pendingNative?.let { if (it.isActive) it.resume(false) }
        // Recorded so that the next call can end this wait if it takes over the engine first.
        pendingNative = continuation
        // The listener captures only this call's continuation and id, and it replaces the listener
        // of any earlier call.
        tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(uid: String?) {}
            // onDone ends the wait with true only for this call's id, and only while the
            // continuation is still active.
            override fun onDone(uid: String?) {
                if (uid == utteranceId && continuation.isActive) {
                    continuation.resume(true)
                }
            }
            // A flushed or stopped utterance reports a stop, which ends the wait as well.
            override fun onStop(uid: String?, interrupted: Boolean) {
                if (uid == utteranceId && continuation.isActive) {
                    continuation.resume(false)
                }
            }
            // The single-argument onError is abstract and must be overridden. The two-argument
            // onError in UtteranceProgressListener calls it by default.
            @Deprecated("Deprecated in Java")
            override fun onError(uid: String?) {
                if (uid == utteranceId && continuation.isActive) {
                    continuation.resume(false)
                }
            }
        })
        
        // QUEUE_FLUSH drops whatever is queued or speaking. An earlier call's utterance then
        // reports onStop to this listener, which ignores it because the id does not match. That is
        // why the earlier wait is resumed explicitly above.
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId)
        // Cancelling the caller stops the engine, which ends the current utterance and any queued
        // ones.
        continuation.invokeOnCancellation {
            tts?.stop()
        }
    }

    /**
     * Stops native speech only; MediaPlayer playback of the remote audio keeps going. This is also
     * the path taken on audio focus loss.
     */
    fun stop() {
        tts?.stop()
    }

    /**
     * After this, every tts call does nothing and speakNativeAndWait returns false, while the
     * remote path still works because it never uses the engine.
     */
    fun destroy() {
        tts?.shutdown()
        tts = null
        isReady = false
    }
    
    // ─── MULTI-LINGUAL PROMPT CATALOG ────────────────────────────────────────
    
    fun getWelcomePrompt(language: AppLanguage): String {
        // Each prompt getter picks a fixed string per language through a when with no else. The
        // language argument is independent of currentLanguage: a prompt passed to speak uses
        // whatever voice, locale and cache key are current.
        return when (language) {
            AppLanguage.URDU -> "\u0627\u0644\u0633\u0644\u0627\u0645 \u0639\u0644\u06cc\u06a9\u0645! \u0627\u0633\u06a9\u0644 \u0648\u0631\u06a9\u0631 \u0627\u06cc\u067e \u0645\u06cc\u06ba \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f\u06d4 \u0627\u067e\u0646\u06cc \u0631\u062c\u0633\u0679\u0631\u06cc\u0634\u0646 \u0634\u0631\u0648\u0639 \u06a9\u0631\u0646\u06d2 \u06a9\u06d2 \u0644\u06cc\u06d2\u060c \u0633\u0627\u0645\u0646\u06d2 \u0645\u0648\u062c\u0648\u062f \u0628\u0691\u06d2 \u067e\u06cc\u0644\u06d2 \u0628\u0679\u0646 \u06a9\u0648 \u062f\u0628\u0627\u0626\u06cc\u06ba\u06d4"
            AppLanguage.SINDHI -> "\u0627\u0633\u0644\u0627\u0645 \u0639\u0644\u064a\u06aa\u0645! \u0627\u0633\u06aa\u0644 \u0648\u0631\u06aa\u0631 \u0627\u064a\u067e \u06fe \u0680\u0644\u064a\u06aa\u0627\u0631\u06d4 \u067e\u0646\u0647\u0646\u062c\u064a \u0631\u062c\u0633\u067d\u0631\u064a\u0634\u0646 \u0634\u0631\u0648\u0639 \u06aa\u0631\u06bb \u0644\u0627\u0621\u0650\u060c \u0633\u0627\u0645\u0647\u0648\u0646 \u0645\u0648\u062c\u0648\u062f \u067e\u064a\u0644\u064a \u0628\u067d\u06bb \u06a9\u064a \u062f\u067b\u0627\u064a\u0648\u06d4"
            AppLanguage.PASHTO -> "\u0627\u0633\u0644\u0627\u0645 \u0639\u0644\u06cc\u06a9\u0645! \u0633\u06a9\u0644 \u0648\u0631\u06a9\u0631 \u0627\u06cc\u067e \u062a\u0647 \u069a\u0647 \u0631\u0627\u063a\u0644\u0627\u0633\u062a. \u062f \u062e\u067e\u0644 \u0631\u0627\u062c\u0633\u067c\u0631\u06cc\u0634\u0646 \u067e\u06cc\u0644 \u06a9\u0648\u0644\u0648 \u0644\u067e\u0627\u0631\u0647\u060c \u067e\u0647 \u0645\u062e \u06a9\u06d0 \u0698\u06cc\u0693 \u062a\u06bc\u06cd \u06a9\u06d0\u06a9\u0627\u0696\u0626."
            AppLanguage.ENGLISH -> "Welcome to SkillWorker! To begin your professional registration, please tap the yellow button."
        }
    }

    fun getLanguageSelectPrompt(language: AppLanguage): String {
        // Fixed text per language. Because the remote cache key is the current language plus the
        // trimmed text, each distinct prompt string maps to one cache file per current language.
        return when (language) {
            AppLanguage.URDU -> "\u0628\u0631\u0627\u06c1 \u06a9\u0631\u0645 \u0627\u067e\u0646\u06cc \u067e\u0633\u0646\u062f\u06cc\u062f\u06c1 \u0632\u0628\u0627\u0646 \u0645\u0646\u062a\u062e\u0628 \u06a9\u0631\u06cc\u06ba \u062c\u0633 \u0645\u06cc\u06ba \u0622\u067e \u0622\u0631\u0627\u0645 \u0633\u06d2 \u0628\u0627\u062a \u06a9\u0631 \u0633\u06a9\u06cc\u06ba\u06d4"
            AppLanguage.SINDHI -> "\u0645\u0647\u0631\u0628\u0627\u0646\u064a \u06aa\u0631\u064a \u067e\u0646\u0647\u0646\u062c\u064a \u067e\u0633\u0646\u062f\u064a\u062f\u0647 \u067b\u0648\u0644\u064a \u0686\u0648\u0646\u068a\u064a\u0648 \u062c\u0646\u0647\u0646 \u06fe \u062a\u0648\u0647\u0627\u0646 \u06b3\u0627\u0644\u0647\u0627\u0626\u06bb \u0686\u0627\u0647\u064a\u0648 \u067f\u0627."
            AppLanguage.PASHTO -> "\u0645\u0647\u0631\u0628\u0627\u0646\u064a \u0648\u06a9\u0693\u0626 \u062e\u067e\u0644\u0647 \u062e\u0648\u069a\u0647 \u0698\u0628\u0647 \u063a\u0648\u0631\u0647 \u06a9\u0693\u0626 \u0686\u06d0 \u062a\u0627\u0633\u0648 \u06cc\u06d0 \u062e\u0628\u0631\u06d0 \u06a9\u0648\u0644 \u063a\u0648\u0627\u0693\u0626."
            AppLanguage.ENGLISH -> "Please select your preferred language for the voice interview."
        }
    }

    fun getPhotoPrompt(language: AppLanguage): String {
        // The English branch asks for a profile photo; each language branch is a fixed string.
        return when (language) {
            AppLanguage.URDU -> "\u0627\u0628 \u06c1\u0645 \u0622\u067e \u06a9\u06cc \u0627\u06cc\u06a9 \u0635\u0627\u0641 \u0627\u0648\u0631 \u067e\u06cc\u0634\u06c1 \u0648\u0631\u0627\u0646\u06c1 \u062a\u0635\u0648\u06cc\u0631 \u0644\u06cc\u06ba \u06af\u06d2\u06d4 \u0628\u0631\u0627\u06c1 \u06a9\u0631\u0645 \u06a9\u06cc\u0645\u0631\u06d2 \u06a9\u06cc \u0637\u0631\u0641 \u062f\u06cc\u06a9\u06be\u06cc\u06ba \u0627\u0648\u0631 \u0627\u067e\u0646\u0627 \u0686\u06c1\u0631\u06c1 \u062f\u0627\u0626\u0631\u06d2 \u06a9\u06d2 \u0627\u0646\u062f\u0631 \u0631\u06a9\u06be\u06cc\u06ba\u06d4"
            AppLanguage.SINDHI -> "\u0647\u0627\u06bb\u064a \u0627\u0633\u0627\u0646 \u062a\u0648\u0647\u0627\u0646 \u062c\u064a \u0647\u06aa \u067e\u0631\u0648\u0641\u064a\u0634\u0646\u0644 \u062a\u0635\u0648\u064a\u0631 \u0648\u067a\u0646\u062f\u0627\u0633\u064a\u0646\u06d4 \u0645\u0647\u0631\u0628\u0627\u0646\u064a \u06aa\u0631\u064a \u06aa\u0626\u0645\u064a\u0631\u064a \u068f\u0627\u0646\u0647\u0646 \u068f\u0633\u0648 \u06fd \u067e\u0646\u0647\u0646\u062c\u0648 \u0645\u0646\u0647\u0646 \u062f\u0627\u0626\u0631\u064a \u062c\u064a \u0627\u0646\u062f\u0631 \u0631\u06a9\u0648\u06d4"
            AppLanguage.PASHTO -> "\u0627\u0648\u0633 \u0628\u0647 \u0645\u0648\u0696 \u0633\u062a\u0627\u0633\u0648 \u06cc\u0648 \u0645\u0633\u0644\u06a9\u064a \u0639\u06a9\u0633 \u0648\u0627\u062e\u0644\u0648. \u0645\u0647\u0631\u0628\u0627\u0646\u064a \u0648\u06a9\u0693\u0626 \u06a9\u06cc\u0645\u0631\u06d0 \u062a\u0647 \u0648\u06ab\u0648\u0631\u0626 \u0627\u0648 \u062e\u067e\u0644 \u0645\u062e \u067e\u0647 \u062f\u0627\u06cc\u0631\u0647 \u06a9\u06d0 \u0648\u0633\u0627\u062a\u0626."
            AppLanguage.ENGLISH -> "Now, let's take your professional profile photo. Please look directly at the camera."
        }
    }

    fun getCNICPrompt(language: AppLanguage): String {
        // The English branch asks for the CNIC card to be shown to the camera, with a spoken
        // phrase for users who have none.
        return when (language) {
            AppLanguage.URDU -> "\u0627\u06af\u0631 \u0622\u067e \u06a9\u06d2 \u067e\u0627\u0633 \u0627\u067e\u0646\u0627 \u0634\u0646\u0627\u062e\u062a\u06cc \u06a9\u0627\u0631\u0688 \u0645\u0648\u062c\u0648\u062f \u06c1\u06d2 \u062a\u0648 \u0627\u0633\u06d2 \u06a9\u06cc\u0645\u0631\u06d2 \u06a9\u06d2 \u0633\u0627\u0645\u0646\u06d2 \u0631\u06a9\u06be\u06cc\u06ba\u06d4 \u0627\u06af\u0631 \u0634\u0646\u0627\u062e\u062a\u06cc \u06a9\u0627\u0631\u0688 \u0646\u06c1\u06cc\u06ba \u06c1\u06d2 \u062a\u0648 \u0622\u067e \u0645\u0627\u0626\u06cc\u06a9 \u0645\u06cc\u06ba '\u0646\u06c1\u06cc\u06ba \u06c1\u06d2' \u06a9\u06c1\u06c1 \u0633\u06a9\u062a\u06d2 \u06c1\u06cc\u06ba\u06d4"
            AppLanguage.SINDHI -> "\u062c\u064a\u06aa\u068f\u0647\u0646 \u062a\u0648\u0647\u0627\u0646 \u0648\u067d \u067e\u0646\u0647\u0646\u062c\u0648 \u0633\u0683\u0627\u06bb\u067e \u06aa\u0627\u0631\u068a \u0622\u0647\u064a\u060c \u062a\u0647 \u0627\u0646 \u06a9\u064a \u06aa\u0626\u0645\u064a\u0631\u064a \u062c\u064a \u0633\u0627\u0645\u0647\u0648\u0646 \u068f\u064a\u06a9\u0627\u0631\u064a\u0648\u06d4 \u062c\u064a\u06aa\u068f\u0647\u0646 \u0646\u0627\u0647\u064a \u062a\u0647 '\u0645\u0648\u0646 \u0648\u067d \u0646\u0627\u0647\u064a' \u0686\u0626\u0648."
            AppLanguage.PASHTO -> "\u06a9\u0647 \u062a\u0627\u0633\u0648 \u0634\u0646\u0627\u062e\u062a\u064a \u06a9\u0627\u0631\u062a \u0644\u0631\u0626\u060c \u0647\u063a\u0647 \u062f \u06a9\u06cc\u0645\u0631\u06d0 \u0645\u062e\u06d0 \u062a\u0647 \u0648\u069a\u0627\u06cc\u0626. \u06a9\u0647 \u0646\u0647\u060c \u062a\u0627\u0633\u0648 \u06a9\u0648\u0644\u06cc \u0634\u0626 \u0648\u0648\u0627\u06cc\u0627\u0633\u062a \u0686\u06d0 '\u0632\u0647 \u06cc\u06d0 \u0646\u0644\u0631\u0645'."
            AppLanguage.ENGLISH -> "If you have your CNIC card, please show it to the camera. Otherwise say 'I don't have it'."
        }
    }

    fun getHasToolsPrompt(language: AppLanguage): String {
        // A yes/no question about owning work tools; each language branch is a fixed string.
        return when (language) {
            AppLanguage.URDU -> "\u062c\u06cc\u060c \u06a9\u06cc\u0627 \u0622\u067e \u06a9\u06d2 \u067e\u0627\u0633 \u0627\u067e\u0646\u06d2 \u06a9\u0627\u0645 \u06a9\u06d2 \u0627\u0648\u0632\u0627\u0631 \u0627\u0648\u0631 \u0633\u0627\u0645\u0627\u0646 \u0645\u0648\u062c\u0648\u062f \u06c1\u06d2\u061f"
            AppLanguage.SINDHI -> "\u062c\u064a\u060c \u0687\u0627 \u062a\u0648\u0647\u0627\u0646 \u0648\u067d \u067e\u0646\u0647\u0646\u062c\u0627 \u06aa\u0645 \u062c\u0627 \u0627\u0648\u0632\u0627\u0631 \u0622\u0647\u0646\u061f"
            AppLanguage.PASHTO -> "\u0647\u0648\u060c \u0627\u06cc\u0627 \u062a\u0627\u0633\u0648 \u062e\u067e\u0644 \u062f \u06a9\u0627\u0631 \u0648\u0633\u0627\u06cc\u0644 \u0644\u0631\u0626\u061f"
            AppLanguage.ENGLISH -> "Do you have your own tools for work?"
        }
    }

    fun getToolsPhotoPrompt(language: AppLanguage): String {
        // The English branch asks for a photo of the work tools.
        return when (language) {
            AppLanguage.URDU -> "\u0628\u0631\u0627\u06c1 \u06a9\u0631\u0645 \u0627\u067e\u0646\u06d2 \u06a9\u0627\u0645 \u06a9\u06d2 \u0627\u0648\u0632\u0627\u0631\u0648\u06ba \u06a9\u06cc \u0627\u06cc\u06a9 \u0648\u0627\u0636\u062d \u062a\u0635\u0648\u06cc\u0631 \u0644\u06cc\u06ba\u06d4 \u0627\u0633 \u0633\u06d2 \u06a9\u0644\u0627\u0626\u0646\u0679\u0633 \u06a9\u0648 \u0622\u067e \u067e\u0631 \u0628\u06be\u0631\u0648\u0633\u06c1 \u06c1\u0648\u062a\u0627 \u06c1\u06d2\u06d4"
            AppLanguage.SINDHI -> "\u0645\u0647\u0631\u0628\u0627\u0646\u064a \u06aa\u0631\u064a \u067e\u0646\u0647\u0646\u062c\u064a \u0627\u0648\u0632\u0627\u0631\u0646 \u062c\u064a \u0648\u0627\u0636\u062d \u062a\u0635\u0648\u064a\u0631 \u0648\u067a\u0648\u06d4 \u0627\u0647\u0627 \u062a\u0635\u0648\u064a\u0631 \u062a\u0648\u0647\u0627\u0646 \u062c\u064a \u06aa\u0644\u0627\u0626\u0646\u067d\u0633 \u06a9\u064a \u062a\u0648\u0647\u0627\u0646 \u062c\u064a \u062a\u064a\u0627\u0631\u064a \u068f\u064a\u06a9\u0627\u0631\u064a\u0646\u062f\u064a."
            AppLanguage.PASHTO -> "\u0645\u0647\u0631\u0628\u0627\u0646\u064a \u0648\u06a9\u0693\u0626 \u062f \u062e\u067e\u0644\u0648 \u0648\u0633\u0627\u06cc\u0644\u0648 \u06cc\u0648 \u0631\u0648\u069a\u0627\u0646\u0647 \u0639\u06a9\u0633 \u0648\u0627\u062e\u0644\u0626."
            AppLanguage.ENGLISH -> "Please take a clear picture of your work tools."
        }
    }

    fun getVoiceBioPrompt(language: AppLanguage): String {
        // The English branch asks for a short recorded voice introduction.
        return when (language) {
            AppLanguage.URDU -> "\u0628\u06c1\u062a \u062e\u0648\u0628! \u0627\u0628 \u0627\u067e\u0646\u06d2 \u06a9\u0627\u0645\u060c \u062a\u062c\u0631\u0628\u06d2 \u0627\u0648\u0631 \u0645\u06c1\u0627\u0631\u062a \u06a9\u06d2 \u0628\u0627\u0631\u06d2 \u0645\u06cc\u06ba \u0627\u06cc\u06a9 \u0645\u062e\u062a\u0635\u0631 \u0622\u0688\u06cc\u0648 \u062a\u0639\u0627\u0631\u0641 \u0631\u06cc\u06a9\u0627\u0631\u0688 \u06a9\u0631\u0627\u0626\u06cc\u06ba\u06d4"
            AppLanguage.SINDHI -> "\u062a\u0645\u0627\u0645 \u0633\u067a\u0648! \u0647\u0627\u06bb\u064a \u067e\u0646\u0647\u0646\u062c\u064a \u06aa\u0645 \u06fd \u062a\u062c\u0631\u0628\u064a \u0628\u0627\u0628\u062a \u0647\u06aa \u0645\u062e\u062a\u0635\u0631 \u0622\u068a\u064a\u0648 \u062a\u0639\u0627\u0631\u0641 \u0631\u06aa\u0627\u0631\u068a \u06aa\u0631\u0627\u064a\u0648."
            AppLanguage.PASHTO -> "\u0689\u06cc\u0631 \u069a\u0647! \u0627\u0648\u0633 \u062f \u062e\u067e\u0644 \u06a9\u0627\u0631 \u0627\u0648 \u062a\u062c\u0631\u0628\u06d0 \u067e\u0647 \u0627\u0693\u0647 \u06cc\u0648 \u0644\u0646\u0689 \u063a\u0696\u06cc\u0632 \u062a\u0639\u0627\u0631\u0641 \u062b\u0628\u062a \u06a9\u0693\u0626."
            AppLanguage.ENGLISH -> "Great! Now please record a short voice introduction about your skills and experience."
        }
    }

    fun getConfirmationPrompt(profile: WorkerProfile, language: AppLanguage): String {
        // The status phrase is picked first from isCurrentlyWorking, so the same boolean feeds
        // every language's sentence.
        val statusText = when (language) {
            AppLanguage.URDU -> if (profile.isCurrentlyWorking) "\u06a9\u0627\u0645 \u06a9\u0631 \u0631\u06c1\u06d2 \u06c1\u06cc\u06ba" else "\u0646\u0626\u06d2 \u06a9\u0627\u0645 \u06a9\u06d2 \u0644\u06cc\u06d2 \u062f\u0633\u062a\u06cc\u0627\u0628 \u06c1\u06cc\u06ba"
            AppLanguage.SINDHI -> if (profile.isCurrentlyWorking) "\u06aa\u0645 \u06aa\u0631\u064a \u0631\u0647\u064a\u0627 \u0622\u0647\u064a\u0648" else "\u0646\u0626\u064a\u0646 \u06aa\u0645 \u0644\u0627\u0621\u0650 \u062e\u0627\u0644\u064a \u0622\u0647\u064a\u0648"
            AppLanguage.PASHTO -> if (profile.isCurrentlyWorking) "\u06a9\u0627\u0631 \u06a9\u0648\u0626" else "\u0648\u0632\u06ab\u0627\u0631 \u06cc\u0627\u0633\u062a"
            AppLanguage.ENGLISH -> if (profile.isCurrentlyWorking) "currently employed" else "available for work"
        }
        
        // Example for ENGLISH with skill "Plumber", experienceYears 5, city "Karachi" and
        // isCurrentlyWorking false: "You are a Plumber with 5 years experience in Karachi, and you
        // are available for work. Is this information correct?" Profile values are inserted as-is,
        // empty ones included.
        return when (language) {
            // The text differs for each profile, so on the remote path each distinct wording gets
            // its own download and cache file instead of sharing one.
            AppLanguage.URDU -> "\u0622\u067e ${profile.city} \u0645\u06cc\u06ba ${profile.experienceYears} \u0633\u0627\u0644 \u06a9\u06d2 \u062a\u062c\u0631\u0628\u06d2 \u06a9\u06d2 \u0633\u0627\u062a\u06be ${profile.skill} \u06c1\u06cc\u06ba \u0627\u0648\u0631 $statusText\u06d4 \u06a9\u06cc\u0627 \u06cc\u06c1 \u062a\u0645\u0627\u0645 \u0645\u0639\u0644\u0648\u0645\u0627\u062a \u062f\u0631\u0633\u062a \u06c1\u06cc\u06ba\u061f"
            AppLanguage.SINDHI -> "\u062a\u0648\u0647\u0627\u0646 ${profile.city} \u06fe ${profile.experienceYears} \u0633\u0627\u0644\u0646 \u062c\u064a \u062a\u062c\u0631\u0628\u064a \u0633\u0627\u0646 ${profile.skill} \u0622\u0647\u064a\u0648 \u06fd $statusText\u06d4 \u0687\u0627 \u0633\u0680 \u0635\u062d\u064a\u062d \u0622\u0647\u064a\u061f"
            AppLanguage.PASHTO -> "\u062a\u0627\u0633\u0648 \u067e\u0647 ${profile.city} \u06a9\u06d0 \u062f ${profile.experienceYears} \u06a9\u0644\u0648\u0646\u0648 \u062a\u062c\u0631\u0628\u06d0 \u0633\u0631\u0647 ${profile.skill} \u06cc\u0627\u0633\u062a \u0627\u0648 $statusText. \u0627\u06cc\u0627 \u062f\u0627 \u0633\u0645 \u062f\u0647\u061f"
            AppLanguage.ENGLISH -> "You are a ${profile.skill} with ${profile.experienceYears} years experience in ${profile.city}, and you are $statusText. Is this information correct?"
        }
    }

    fun getSuccessPrompt(language: AppLanguage): String {
        // The final fixed prompt per language, with no profile data, so each language has a single
        // cached remote file.
        return when (language) {
            AppLanguage.URDU -> "\u0645\u0628\u0627\u0631\u06a9 \u06c1\u0648! \u0622\u067e \u06a9\u0627 \u067e\u0631\u0648\u0641\u0627\u0626\u0644 \u06a9\u0627\u0645\u06cc\u0627\u0628\u06cc \u0633\u06d2 \u0628\u0646 \u06af\u06cc\u0627 \u06c1\u06d2 \u0627\u0648\u0631 \u06a9\u0627\u0631\u0688 \u062a\u06cc\u0627\u0631 \u06c1\u06d2\u06d4"
            AppLanguage.SINDHI -> "\u0645\u0628\u0627\u0631\u06aa\u0648\u0646! \u062a\u0648\u0647\u0627\u0646 \u062c\u0648 \u067e\u0631\u0648\u0641\u0627\u0626\u0644 \u06aa\u0627\u0645\u064a\u0627\u0628\u064a\u0621\u064e \u0633\u0627\u0646 \u062a\u064a\u0627\u0631 \u067f\u064a \u0648\u064a\u0648 \u0622\u0647\u064a."
            AppLanguage.PASHTO -> "\u0645\u0628\u0627\u0631\u06a9 \u0634\u0647! \u0633\u062a\u0627\u0633\u0648 \u067e\u0631\u0648\u0641\u0627\u06cc\u0644 \u067e\u0647 \u0628\u0631\u06cc\u0627\u0644\u06cc\u062a\u0648\u0628 \u0633\u0631\u0647 \u062c\u0648\u0693 \u0634\u0648."
            AppLanguage.ENGLISH -> "Congratulations! Your skilled profile has been created successfully."
        }
    }
}
