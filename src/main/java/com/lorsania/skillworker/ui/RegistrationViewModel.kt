package com.lorsania.skillworker.ui

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorsania.skillworker.data.WorkerRepository
import com.lorsania.skillworker.data.models.AnswerType
import com.lorsania.skillworker.data.models.AppLanguage
import com.lorsania.skillworker.data.models.INTERVIEW_QUESTIONS
import com.lorsania.skillworker.data.models.InterviewQuestion
import com.lorsania.skillworker.data.models.SyncStatus
import com.lorsania.skillworker.data.models.WorkerProfile
import com.lorsania.skillworker.services.QRCodeService
import com.lorsania.skillworker.services.SpeechRecognitionService
import com.lorsania.skillworker.services.SpeechResult
import com.lorsania.skillworker.services.SyncWorker
import com.lorsania.skillworker.services.TTSService
import com.lorsania.skillworker.services.VoiceRecordingService

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A Pakistani mobile number, e.g. 03001234567, has 11 digits. */
private const val PHONE_DIGITS = 11

/** Spoken number words (English and Urdu); the recognizer usually returns digits instead. */
private val NUMBER_WORDS = mapOf(
    "zero" to 0, "one" to 1, "two" to 2, "three" to 3, "four" to 4, "five" to 5,
    "six" to 6, "seven" to 7, "eight" to 8, "nine" to 9, "ten" to 10,
    "صفر" to 0, "ایک" to 1, "دو" to 2, "تین" to 3, "چار" to 4, "پانچ" to 5,
    "چھ" to 6, "سات" to 7, "آٹھ" to 8, "نو" to 9, "دس" to 10
)

/** Yes and no in English, Urdu, Sindhi and Pashto, plus the "true"/"false" of the answer chips. */
private val YES_WORDS = setOf("yes", "yeah", "yep", "true", "haan", "ہاں", "جی", "ها", "جي", "هو")
private val NO_WORDS = setOf("no", "nope", "false", "nahi", "نہیں", "نہ", "نه", "ناهي", "نشته")

private fun words(text: String) = text.lowercase().split(Regex("[^\\p{L}\\p{M}\\p{N}]+")).filter { it.isNotEmpty() }

private fun digitsOf(token: String) = token.filter { it.isDigit() }.map { it.digitToInt() }.joinToString("")

/** Every digit in the text, numerals in any script and single-digit number words, in order. */
private fun phoneDigitsOf(text: String) = words(text).joinToString("") { word ->
    if (word.any { it.isDigit() }) digitsOf(word) else NUMBER_WORDS[word]?.takeIf { it < 10 }?.toString() ?: ""
}

private fun numberOf(text: String): Int? = words(text).firstNotNullOfOrNull { word ->
    if (word.any { it.isDigit() }) digitsOf(word).toIntOrNull() else NUMBER_WORDS[word]
}

/** No wins over yes, so "جی نہیں" (no, sir) is a no. */
private fun yesNoOf(text: String): Boolean? = words(text).let { w ->
    when {
        w.any { it in NO_WORDS } -> false
        w.any { it in YES_WORDS } -> true
        else -> null
    }
}

/** The answer as stored by [withAnswer], or null when the text holds nothing of the expected type. */
private fun parseAnswer(type: AnswerType, text: String): String? = when (type) {
    AnswerType.TEXT -> text.trim().ifEmpty { null }
    AnswerType.NUMBER -> numberOf(text)?.toString()
    AnswerType.YES_NO -> yesNoOf(text)?.toString()
    AnswerType.PHONE -> phoneDigitsOf(text).ifEmpty { null }
}

/**
 * The address question is the only place the voice flow hears where the worker lives, so its
 * first part also fills an empty city (the answer chips offer city names for it).
 */
private fun WorkerProfile.withAnswer(answerKey: String, value: String) = when (answerKey) {
    "name" -> copy(name = value)
    "phoneNumber" -> copy(phoneNumber = value)
    "address" -> copy(address = value, city = city.ifEmpty { value.substringBefore(',').trim() })
    "skill" -> copy(skill = value)
    "experienceYears" -> copy(experienceYears = value.toIntOrNull() ?: experienceYears)
    "hasTools" -> copy(hasTools = value.toBoolean())
    else -> this
}

private fun InterviewQuestion.textIn(language: AppLanguage) = when (language) {
    AppLanguage.URDU -> questionUrdu
    AppLanguage.SINDHI -> questionSindhi
    AppLanguage.PASHTO -> questionPashto
    AppLanguage.ENGLISH -> questionEnglish
}

/** Badge text for the card screen, which shows "Synced" for any text with a ✓. */
private fun syncStatusText(status: SyncStatus) = when (status) {
    SyncStatus.PENDING -> "Saved on device · cloud sync pending"
    SyncStatus.SYNCED -> "✓ Synced to cloud"
    SyncStatus.FAILED -> "Saved on device · cloud sync failed"
}

/**
 * Drives the whole registration: which step shows, the prompt spoken for it, the voice interview
 * and saving the finished worker. Every step's work (prompt, listening, card building) runs in one
 * job, which the next step cancels.
 */
@HiltViewModel
class RegistrationViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: WorkerRepository,
    val ttsService: TTSService,
    val speechService: SpeechRecognitionService,
    private val qrService: QRCodeService,
    private val recordingService: VoiceRecordingService
) : ViewModel() {

    /** Written here and by the collectors of this package. */
    internal val _uiState = MutableStateFlow(RegistrationUiState())
    val uiState: StateFlow<RegistrationUiState> = _uiState.asStateFlow()

    private var stepJob: Job? = null
    private var syncJob: Job? = null

    private val language: AppLanguage get() = _uiState.value.selectedLanguage

    init {
        viewModelScope.launch { speechService.partialText.collect(SpeechTextCollector(this@RegistrationViewModel)) }
        viewModelScope.launch { speechService.isListening.collect(ListeningCollector(this@RegistrationViewModel)) }
        viewModelScope.launch { repository.getAllProfiles().collect(SavedProfilesCollector(this@RegistrationViewModel)) }
    }

    // ─── Step plumbing ───────────────────────────────────────────────────────

    private fun stopStep() {
        stepJob?.cancel()
        _uiState.update { it.copy(isSpeaking = false) }
    }

    private fun launchStep(block: suspend CoroutineScope.() -> Unit) {
        stopStep()
        stepJob = viewModelScope.launch(block = block)
    }

    /** Speaks in the selected language; a cancelled prompt leaves isSpeaking to its successor. */
    private suspend fun say(text: String) {
        ttsService.setLanguage(language)
        _uiState.update { it.copy(isSpeaking = true) }
        try {
            ttsService.speakAndWait(text)
        } finally {
            if (currentCoroutineContext().isActive) _uiState.update { it.copy(isSpeaking = false) }
        }
    }

    private fun goTo(step: RegistrationStep, prompt: String? = null) {
        _uiState.update { it.copy(currentStep = step) }
        if (prompt != null) launchStep { say(prompt) } else stopStep()
    }

    fun navigateTo(step: RegistrationStep) = goTo(step)

    // ─── Welcome and language ────────────────────────────────────────────────

    fun speakWelcome() = launchStep { say(ttsService.getWelcomePrompt(language)) }

    fun changeLanguage(selected: AppLanguage) {
        _uiState.update { it.copy(selectedLanguage = selected, profile = it.profile.copy(language = selected.code)) }
        speakWelcome()
    }

    fun onStartPressed() = goTo(RegistrationStep.LANGUAGE_SELECT, ttsService.getLanguageSelectPrompt(language))

    fun openManualForm() = goTo(RegistrationStep.MANUAL_FORM)

    fun openSavedRegistry() = goTo(RegistrationStep.SAVED_REGISTRY)

    /** Starts a new registration as asked from outside the app; a given skill is preset. */
    fun startRegistration(skill: String?) {
        resetForNewRegistration()
        if (!skill.isNullOrBlank()) _uiState.update { it.copy(profile = it.profile.copy(skill = skill)) }
        onStartPressed()
    }

    fun onLanguageSelected(selected: AppLanguage) {
        _uiState.update { it.copy(selectedLanguage = selected, profile = it.profile.copy(language = selected.code)) }
        goTo(RegistrationStep.FACE_PHOTO, ttsService.getPhotoPrompt(selected))
    }

    // ─── Face photo and CNIC ─────────────────────────────────────────────────

    fun onFaceDetectionResult(faceDetected: Boolean, lightingGood: Boolean) =
        _uiState.update { it.copy(faceDetected = faceDetected, faceLightingGood = lightingGood) }

    fun onFacePhotoTaken(path: String) {
        _uiState.update { it.copy(profile = it.profile.copy(facePhotoPath = path)) }
        goTo(RegistrationStep.CNIC_SCAN, ttsService.getCNICPrompt(language))
    }

    fun onCNICScanned(name: String, cnic: String, address: String) {
        _uiState.update { it.copy(profile = it.profile.copy(name = name, cnicNumber = cnic, address = address)) }
        askQuestion(0)
    }

    fun onCNICSkipped() = askQuestion(0)

    // ─── Voice interview ─────────────────────────────────────────────────────

    /** Speaks question [index] and listens for its answer; past the last question, tool photos. */
    private fun askQuestion(index: Int) {
        val question = INTERVIEW_QUESTIONS.getOrNull(index) ?: return goTo(
            RegistrationStep.TOOL_PHOTOS,
            if (_uiState.value.profile.hasTools) ttsService.getToolsPhotoPrompt(language) else ttsService.getHasToolsPrompt(language)
        )
        _uiState.update {
            it.copy(currentStep = RegistrationStep.VOICE_INTERVIEW, currentQuestionIndex = index, speechFailed = false, accumulatedPhone = "")
        }
        launchStep {
            say(question.textIn(language))
            handleSpeechResult(speechService.listenOnce(language, question.expectedType == AnswerType.PHONE), question)
        }
    }

    /** Stores the answer and moves on to the next question. */
    private fun accept(question: InterviewQuestion, value: String) {
        _uiState.update {
            val profile = it.profile.withAnswer(question.answerKey, value)
            it.copy(profile = profile, hasTools = profile.hasTools, speechFailed = false)
        }
        askQuestion(INTERVIEW_QUESTIONS.indexOf(question) + 1)
    }

    /**
     * Fills the question's answer from the best usable recognition candidate. Phone digits are
     * added to those heard before; a number not yet whole asks for the remaining digits.
     */
    internal suspend fun handleSpeechResult(result: SpeechResult, question: InterviewQuestion) {
        val heard = if (result is SpeechResult.Success) listOf(result.text) + result.candidates else emptyList()
        val answer = heard.firstNotNullOfOrNull { parseAnswer(question.expectedType, it) }
        when {
            answer == null -> _uiState.update { it.copy(speechFailed = true) }
            question.expectedType != AnswerType.PHONE -> accept(question, answer)
            else -> {
                val phone = _uiState.value.accumulatedPhone + answer
                _uiState.update { it.copy(accumulatedPhone = phone, speechFailed = false) }
                if (phone.length >= PHONE_DIGITS) accept(question, phone) else promptRemainingDigits(language, question)
            }
        }
    }

    /** A typed or chip answer; a typed phone number replaces the digits heard so far. */
    fun submitManualAnswer(answerKey: String, value: String) {
        val question = INTERVIEW_QUESTIONS.firstOrNull { it.answerKey == answerKey } ?: return
        stopStep()
        val answer = parseAnswer(question.expectedType, value)
        when {
            answer == null -> _uiState.update { it.copy(speechFailed = true) }
            question.expectedType == AnswerType.PHONE && answer.length < PHONE_DIGITS ->
                _uiState.update { it.copy(accumulatedPhone = answer, speechFailed = false) }
            else -> accept(question, answer)
        }
    }

    fun skipCurrentQuestion() = askQuestion(_uiState.value.currentQuestionIndex + 1)

    fun repeatCurrentQuestion() = askQuestion(_uiState.value.currentQuestionIndex)

    fun listenMoreDigits() {
        val question = INTERVIEW_QUESTIONS.getOrNull(_uiState.value.currentQuestionIndex) ?: return
        _uiState.update { it.copy(speechFailed = false) }
        launchStep { promptRemainingDigits(language, question) }
    }

    // ─── Tools and voice bio ─────────────────────────────────────────────────

    fun onHasToolsResult(hasTools: Boolean) {
        _uiState.update { it.copy(hasTools = hasTools, profile = it.profile.copy(hasTools = hasTools)) }
        if (hasTools) launchStep { say(ttsService.getToolsPhotoPrompt(language)) } else onToolPhotosCompleted()
    }

    fun onToolPhotoTaken(path: String) = _uiState.update {
        it.copy(hasTools = true, profile = it.profile.copy(hasTools = true, toolPhotoPaths = it.profile.toolPhotoPaths + path))
    }

    fun onToolPhotosCompleted() {
        if (_uiState.value.currentStep != RegistrationStep.TOOL_PHOTOS) return
        goTo(RegistrationStep.VOICE_BIO, ttsService.getVoiceBioPrompt(language))
    }

    /** Without a working microphone the bio is left out rather than ending the registration here. */
    fun startVoiceBioRecording() {
        stopStep()
        if (recordingService.startRecording()) _uiState.update { it.copy(isRecording = true) } else toConfirmation()
    }

    /** Keeps the recording (if any) and moves on to the spoken summary. */
    fun stopVoiceBioRecording() {
        if (!_uiState.value.isRecording) return
        val path = recordingService.stopRecording()
        _uiState.update { it.copy(isRecording = false, profile = if (path != null) it.profile.copy(voiceBioPath = path) else it.profile) }
        toConfirmation()
    }

    private fun toConfirmation() =
        goTo(RegistrationStep.SKILL_CONFIRMATION, ttsService.getConfirmationPrompt(_uiState.value.profile, language))

    // ─── Saving and the card ─────────────────────────────────────────────────

    /** Confirmed: save and show the card. Not confirmed: the interview starts over. */
    fun onConfirmProfile(confirmed: Boolean) =
        if (confirmed) saveAndShowCard(_uiState.value.profile) else askQuestion(0)

    /** The typed registration; WorkerProfile has no field for isOutsideSource, so it is not kept. */
    fun saveDirectRegistration(
        name: String, phone: String, skill: String, years: Int,
        city: String, address: String, cnic: String, isOutsideSource: Boolean
    ) = saveAndShowCard(
        WorkerProfile(
            id = UUID.randomUUID().toString(), name = name.trim(), phoneNumber = phone.trim(), skill = skill.trim(),
            experienceYears = years, city = city.trim(), address = address.trim(), cnicNumber = cnic.trim(),
            language = language.code
        )
    )

    /** Saves the worker with its card file, shows the card and schedules the cloud sync. */
    private fun saveAndShowCard(profile: WorkerProfile) {
        if (_uiState.value.isProcessing) return
        _uiState.update { it.copy(isProcessing = true, errorMessage = null) }
        launchStep {
            try {
                val (saved, card) = withContext(Dispatchers.IO) {
                    val card = qrService.generateProfileCard(profile, qrService.generateQRCode(profile.id))
                    val cardFile = qrService.saveCardToFile(card, profile.id)
                    val saved = profile.copy(profileCardPath = cardFile.absolutePath, qrCodeData = profile.id)
                    repository.saveProfile(saved)
                    saved to card
                }
                _uiState.update { it.copy(profile = saved, profileCardBitmap = card, currentStep = RegistrationStep.PROFILE_CARD) }
                watchSync(saved.id)
                SyncWorker.schedule(context)
                say(ttsService.getSuccessPrompt(language))
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                _uiState.update { it.copy(errorMessage = e.message ?: e.toString()) }
            } finally {
                _uiState.update { it.copy(isProcessing = false) }
            }
        }
    }

    /** Keeps syncStatus in step with the saved row while its card is shown. */
    private fun watchSync(profileId: String) {
        syncJob?.cancel()
        syncJob = viewModelScope.launch {
            repository.getAllProfiles()
                .mapNotNull { list -> list.firstOrNull { it.id == profileId }?.syncStatus }
                .distinctUntilChanged()
                .collect { status -> _uiState.update { it.copy(syncStatus = syncStatusText(status)) } }
        }
    }

    fun viewSavedWorkerCard(worker: WorkerProfile) = launchStep {
        val card = withContext(Dispatchers.IO) { qrService.generateProfileCard(worker, qrService.generateQRCode(worker.id)) }
        _uiState.update {
            it.copy(profile = worker, profileCardBitmap = card, syncStatus = syncStatusText(worker.syncStatus), currentStep = RegistrationStep.PROFILE_CARD)
        }
        watchSync(worker.id)
    }

    fun onDone() = goTo(RegistrationStep.COMPLETE)

    /** Back to the welcome step with a fresh profile; the language and the saved list stay. */
    fun resetForNewRegistration() {
        stopStep()
        syncJob?.cancel()
        if (_uiState.value.isRecording) recordingService.stopRecording()
        _uiState.update {
            RegistrationUiState(
                selectedLanguage = it.selectedLanguage,
                profile = WorkerProfile(UUID.randomUUID().toString(), language = it.selectedLanguage.code),
                savedProfiles = it.savedProfiles
            )
        }
    }

    /**
     * TTSService is an app-wide singleton that cannot start again once destroyed, so it is only
     * silenced here.
     */
    override fun onCleared() {
        if (_uiState.value.isRecording) recordingService.stopRecording()
        ttsService.stop()
    }
}
