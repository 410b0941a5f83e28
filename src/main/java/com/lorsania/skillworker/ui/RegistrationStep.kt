package com.lorsania.skillworker.ui

/**
 * The screen [RegistrationFlow] shows. The voice flow runs WELCOME through PROFILE_CARD in
 * declaration order and ends at COMPLETE; MANUAL_FORM and SAVED_REGISTRY are opened from the
 * welcome screen.
 */
enum class RegistrationStep {
    WELCOME,
    LANGUAGE_SELECT,
    FACE_PHOTO,
    CNIC_SCAN,
    VOICE_INTERVIEW,
    TOOL_PHOTOS,
    VOICE_BIO,
    SKILL_CONFIRMATION,
    PROFILE_CARD,
    MANUAL_FORM,
    SAVED_REGISTRY,
    COMPLETE
}
