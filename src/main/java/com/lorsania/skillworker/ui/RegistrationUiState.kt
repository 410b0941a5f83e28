/*
 * Holds the whole registration screen state as one immutable value. Collectors and view-model code
 * replace it through copy, changing only their own fields while every other field carries over.
 */
package com.lorsania.skillworker.ui

import android.graphics.Bitmap
import com.lorsania.skillworker.data.models.AppLanguage
import com.lorsania.skillworker.data.models.WorkerProfile
import java.util.UUID

data class RegistrationUiState(
    val currentStep: RegistrationStep = RegistrationStep.WELCOME,
    val selectedLanguage: AppLanguage = AppLanguage.URDU,
    val profile: WorkerProfile = WorkerProfile(UUID.randomUUID().toString()),
    val currentQuestionIndex: Int = 0,
    val isListening: Boolean = false,
    val partialSpeechText: String = "",
    val isSpeaking: Boolean = false,
    val isProcessing: Boolean = false,
    val errorMessage: String? = null,
    val faceDetected: Boolean = false,
    val faceLightingGood: Boolean = false,
    val profileCardBitmap: Bitmap? = null,
    val syncStatus: String = "",
    val hasTools: Boolean = false,
    /** True while a speech recording is in progress. */
    val isRecording: Boolean = false,
    /** True when speech recognition failed. */
    val speechFailed: Boolean = false,
    /** Phone digits accumulated across multiple spoken fragments. */
    val accumulatedPhone: String = "",
    val savedProfiles: List<WorkerProfile> = emptyList()
)
