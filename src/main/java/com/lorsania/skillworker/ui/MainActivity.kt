/*
 * Hosts the whole app in one activity. It shows the sign-in screen while the auth service has no
 * current user, and the registration flow once one is signed in. Start-registration intents can
 * arrive at launch or later through onNewIntent; both routes pass an optional skill to the view
 * model. RegistrationFlow reads the view model's UI state and shows one screen for each
 * RegistrationStep. Every screen callback goes back to a view model method, so the shown code
 * changes screens only through the view model. A saved card travels from ProfileCardScreen through
 * onSaveCard to saveAndShareCard, which writes the file and opens a share chooser.
 */
package com.lorsania.skillworker.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.lorsania.skillworker.data.models.WorkerProfile
import com.lorsania.skillworker.services.AuthService
import com.lorsania.skillworker.services.QRCodeService
import com.lorsania.skillworker.ui.screens.AuthScreen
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
import com.lorsania.skillworker.ui.theme.SkillWorkerTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The only activity: the agent sign-in until an agent is signed in, then the registration flow.
 * An intent with ACTION = START_REGISTRATION (sent by RegistrationFunctions) starts a new
 * registration, with EXTRA_SKILL preset in the new profile when given.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Hilt fills this during super.onCreate, so it must not be read before that call.
     */
    @Inject
    lateinit var qrCodeService: QRCodeService

    @Inject
    lateinit var authService: AuthService

    /**
     * Scoped to this activity, so it survives configuration changes. That is why onCreate reads
     * the intent only on a fresh start.
     */
    private val viewModel: RegistrationViewModel by viewModels()

    // A refusal needs no handling here: the camera and speech screens show their own errors.
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity keeps its view model, so the starting intent is acted on only once.
        if (savedInstanceState == null) {
            // Runs before setContent, so the first composition already sees any registration
            // started here.
            startRegistrationIfAsked(intent)
            // Both permissions are requested together if either one is missing. The system prompts
            // only for those not yet granted.
            val needed = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            if (needed.any { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }) {
                permissionRequest.launch(needed)
            }
        }
        setContent {
            SkillWorkerTheme {
                // Recomposes whenever sign-in state changes. Signing out swaps back to AuthScreen
                // while the view model keeps its state.
                val user by authService.currentUser.collectAsState()
                if (user == null) AuthScreen(authService) else RegistrationFlow(viewModel, onSaveCard = ::saveAndShareCard)
            }
        }
    }

    /**
     * Unlike onCreate, there is no first-start check here. Every matching intent calls
     * startRegistration again, whatever step the flow is on.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return this one rather than the
        // launch intent.
        setIntent(intent)
        startRegistrationIfAsked(intent)
    }

    private fun startRegistrationIfAsked(intent: Intent?) {
        // A null intent, or any other ACTION value, does nothing. A missing EXTRA_SKILL passes
        // null on to startRegistration.
        if (intent?.getStringExtra("ACTION") == "START_REGISTRATION") {
            viewModel.startRegistration(intent.getStringExtra("EXTRA_SKILL"))
        }
    }

    /** Writes the card as a PNG and offers it to any app that takes an image. */
    private fun saveAndShareCard(profile: WorkerProfile, card: Bitmap) {
        val file = qrCodeService.saveCardToFile(card, profile.id)
        // The authority must match a FileProvider declared in the manifest, and the file must sit
        // under one of its configured paths. Otherwise getUriForFile throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val share = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Without this grant, the receiving app cannot open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(share, "Share profile card"))
    }
}

/**
 * Main Compose navigation root for the entire registration flow.
 * Recomposes automatically whenever [RegistrationUiState.currentStep] changes.
 */
@Composable
fun RegistrationFlow(
    viewModel: RegistrationViewModel,
    onSaveCard: (WorkerProfile, Bitmap) -> Unit
) {
    // Each new state value recomposes the when below, and it shows only the screen for
    // currentStep.
    val state by viewModel.uiState.collectAsState()

    when (state.currentStep) {

        RegistrationStep.WELCOME -> WelcomeScreen(
            language = state.selectedLanguage,
            onLanguageChange = { viewModel.changeLanguage(it) },
            onStartVoiceRegistration = viewModel::onStartPressed,
            onStartManualRegistration = viewModel::openManualForm,
            onViewSavedRegistry = viewModel::openSavedRegistry,
            onComposing = viewModel::speakWelcome
        )

        RegistrationStep.LANGUAGE_SELECT -> LanguageSelectionScreen(
            onLanguageSelected = viewModel::onLanguageSelected
        )

        RegistrationStep.FACE_PHOTO -> FacePhotoScreen(
            language = state.selectedLanguage,
            onFaceDetected = viewModel::onFaceDetectionResult,
            onPhotoTaken = viewModel::onFacePhotoTaken
        )

        // Only the name, number and address of the scanned data reach the view model.
        RegistrationStep.CNIC_SCAN -> CNICScanScreen(
            language = state.selectedLanguage,
            onCNICScanned = { cnicData: CNICData ->
                viewModel.onCNICScanned(cnicData.name, cnicData.cnicNumber, cnicData.address)
            },
            onSkipped = viewModel::onCNICSkipped
        )

        // Back calls navigateTo(WELCOME) instead of resetForNewRegistration, unlike the COMPLETE
        // branch.
        RegistrationStep.VOICE_INTERVIEW -> VoiceInterviewScreen(
            language = state.selectedLanguage,
            currentQuestionIndex = state.currentQuestionIndex,
            isListening = state.isListening,
            isSpeaking = state.isSpeaking,
            partialSpeechText = state.partialSpeechText,
            speechFailed = state.speechFailed,
            accumulatedPhone = state.accumulatedPhone,
            onManualSubmit = viewModel::submitManualAnswer,
            onSkipQuestion = viewModel::skipCurrentQuestion,
            onRepeatQuestion = viewModel::repeatCurrentQuestion,
            onListenMoreDigits = viewModel::listenMoreDigits,
            onBack = { viewModel.navigateTo(RegistrationStep.WELCOME) }
        )

        // The list of photos taken is read from the profile in the view model state, so it updates
        // as onToolPhotoTaken changes that profile.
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

        // Both choices go through one view model method, with true meaning confirmed and false
        // meaning redo.
        RegistrationStep.SKILL_CONFIRMATION -> SkillConfirmationScreen(
            language = state.selectedLanguage,
            profile = state.profile,
            isSpeaking = state.isSpeaking,
            onConfirmed = { viewModel.onConfirmProfile(true) },
            onRedo = { viewModel.onConfirmProfile(false) }
        )

        // The card bitmap may be null, and then the save callback below does nothing.
        RegistrationStep.PROFILE_CARD -> ProfileCardScreen(
            language = state.selectedLanguage,
            profile = state.profile,
            cardBitmap = state.profileCardBitmap,
            syncStatus = state.syncStatus,
            onDone = viewModel::onDone,
            onRegisterAnother = viewModel::resetForNewRegistration,
            onSaveCard = { state.profileCardBitmap?.let { onSaveCard(state.profile, it) } }
        )

        // The eight form values are passed in the lambda's order. That order must stay aligned
        // with saveDirectRegistration's parameters, because several may share a type and a swap
        // would not fail to compile.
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

        // The effect is keyed on Unit, so it runs once each time COMPLETE enters composition, not
        // on every recomposition.
        RegistrationStep.COMPLETE -> {
            // Reset after completing a registration before returning to welcome screen
            LaunchedEffect(Unit) { viewModel.resetForNewRegistration() }
            // The arguments are positional, in the WELCOME branch's order. The final empty lambda
            // takes the place of speakWelcome, so nothing is spoken while this placeholder shows.
            WelcomeScreen(state.selectedLanguage, viewModel::changeLanguage,
                viewModel::onStartPressed, viewModel::openManualForm, viewModel::openSavedRegistry, { })
        }
    }
}
