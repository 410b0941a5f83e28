package com.lorsania.skillworker.ui

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.lorsania.skillworker.data.models.WorkerProfile
import com.lorsania.skillworker.ui.screens.CNICData
import com.lorsania.skillworker.ui.screens.CNICScanScreen
import com.lorsania.skillworker.ui.screens.FacePhotoScreen
import com.lorsania.skillworker.ui.screens.LanguageSelectionScreen
import com.lorsania.skillworker.ui.screens.ManualFormScreen
import com.lorsania.skillworker.ui.screens.ProfileCardScreen
import com.lorsania.skillworker.ui.screens.SavedRegistryScreen
import com.lorsania.skillworker.ui.screens.SkillConfirmationScreen
import com.lorsania.skillworker.ui.screens.ToolPhotosScreen
import com.lorsania.skillworker.ui.screens.VoiceBioScreen
import com.lorsania.skillworker.ui.screens.VoiceInterviewScreen
import com.lorsania.skillworker.ui.screens.WelcomeScreen

/**
 * Main Compose navigation root for the entire registration flow.
 * Recomposes automatically whenever [RegistrationUiState.currentStep] changes.
 */
@Composable
fun RegistrationFlow(
    viewModel: RegistrationViewModel,
    onSaveCard: (WorkerProfile, Bitmap) -> Unit
) {
    // Each new uiState emission recomposes this function, and the when below shows exactly one
    // screen for the current step.
    val state by viewModel.uiState.collectAsState()

    when (state.currentStep) {

        RegistrationStep.WELCOME -> WelcomeScreen(
            currentLanguage = state.selectedLanguage,
            onLanguageChanged = { viewModel.changeLanguage(it) },
            onStartRegistration = viewModel::onStartPressed,
            onManualEntry = viewModel::openManualForm,
            onViewSavedWorkers = viewModel::openSavedRegistry,
            onReplayWelcome = viewModel::speakWelcome
        )

        RegistrationStep.LANGUAGE_SELECT -> LanguageSelectionScreen(
            onLanguageConfirmed = viewModel::onLanguageSelected
        )

        RegistrationStep.FACE_PHOTO -> FacePhotoScreen(
            language = state.selectedLanguage,
            onFaceDetected = viewModel::onFaceDetectionResult,
            onPhotoTaken = viewModel::onFacePhotoTaken
        )

        RegistrationStep.CNIC_SCAN -> CNICScanScreen(
            language = state.selectedLanguage,
            onCNICConfirmed = { cnicData: CNICData ->
                viewModel.onCNICScanned(cnicData.name, cnicData.cnicNumber, cnicData.address)
            },
            onSkip = viewModel::onCNICSkipped
        )

        RegistrationStep.VOICE_INTERVIEW -> VoiceInterviewScreen(
            language = state.selectedLanguage,
            currentQuestionIndex = state.currentQuestionIndex,
            isListening = state.isListening,
            isSpeaking = state.isSpeaking,
            partialSpeechText = state.partialSpeechText,
            speechFailed = state.speechFailed,
            accumulatedPhone = state.accumulatedPhone,
            onManualAnswer = viewModel::submitManualAnswer,
            onSkipQuestion = viewModel::skipCurrentQuestion,
            onRepeat = viewModel::repeatCurrentQuestion,
            onListenMoreDigits = viewModel::listenMoreDigits,
            onExit = { viewModel.navigateTo(RegistrationStep.WELCOME) }
        )

        RegistrationStep.TOOL_PHOTOS -> ToolPhotosScreen(
            language = state.selectedLanguage,
            onHasTools = viewModel::onHasToolsResult,
            onPhotoCaptured = viewModel::onToolPhotoTaken,
            onDone = viewModel::onToolPhotosCompleted,
            photosTaken = state.profile.toolPhotoPaths
        )

        RegistrationStep.VOICE_BIO -> VoiceBioScreen(
            language = state.selectedLanguage,
            isRecording = state.isRecording,
            onStartRecording = viewModel::startVoiceBioRecording,
            onStopRecording = viewModel::stopVoiceBioRecording
        )

        RegistrationStep.SKILL_CONFIRMATION -> SkillConfirmationScreen(
            language = state.selectedLanguage,
            profile = state.profile,
            isSpeaking = state.isSpeaking,
            onConfirmed = { viewModel.onConfirmProfile(true) },
            onEdited = { viewModel.onConfirmProfile(false) }
        )

        RegistrationStep.PROFILE_CARD -> ProfileCardScreen(
            language = state.selectedLanguage,
            profile = state.profile,
            profileBitmap = state.profileCardBitmap,
            syncStatus = state.syncStatus,
            onDone = viewModel::onDone,
            onAddAnother = viewModel::resetForNewRegistration,
            onShare = { onSaveCard(state.profile, state.profileCardBitmap) }
        )

        RegistrationStep.MANUAL_FORM -> ManualFormScreen(
            language = state.selectedLanguage,
            onSubmit = { name, phone, skill, years, city, address, cnic, isOutsideSource ->
                viewModel.saveDirectRegistration(
                    name, phone, skill, years, city, address, cnic, isOutsideSource
                )
            },
            onCancel = { viewModel.navigateTo(RegistrationStep.WELCOME) }
        )

        RegistrationStep.SAVED_REGISTRY -> SavedRegistryScreen(
            language = state.selectedLanguage,
            workers = state.savedProfiles,
            onViewCard = { viewModel.viewSavedWorkerCard(it) },
            onBack = { viewModel.navigateTo(RegistrationStep.WELCOME) }
        )

        RegistrationStep.COMPLETE -> {
            // Reset after completing a registration before returning to welcome screen
            LaunchedEffect(Unit) { viewModel.resetForNewRegistration() }
            // Drawing the welcome screen while the reset runs avoids a blank frame. These
            // arguments are positional, so they depend on WelcomeScreen's parameter order, unlike
            // the named call above. The empty last lambda makes replaying the welcome do nothing
            // here.
            WelcomeScreen(state.selectedLanguage, viewModel::changeLanguage,
                viewModel::onStartPressed, viewModel::openManualForm, viewModel::openSavedRegistry, { })
        }
    }
}
