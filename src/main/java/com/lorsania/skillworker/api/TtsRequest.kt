/*
 * Request payload for textToSpeech; only text is required, and the other fields have defaults.
 */
package com.lorsania.skillworker.api

data class TtsRequest(
    val text: String,
    val model_id: String = "eleven_multilingual_v2",
    val voice_settings: VoiceSettings = VoiceSettings()
)
