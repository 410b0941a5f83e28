/*
 * Default voice tuning values that go with a TtsRequest unless overridden.
 */
package com.lorsania.skillworker.api

data class VoiceSettings(
    val stability: Float = 0.60f,
    val similarity_boost: Float = 0.85f,
    val style: Float = 0.20f,
    val use_speaker_boost: Boolean = true
)
