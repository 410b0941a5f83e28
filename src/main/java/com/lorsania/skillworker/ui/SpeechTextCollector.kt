/*
 * Mirrors each emitted speech text into partialSpeechText of the UI state, overwriting the
 * previous text rather than appending to it.
 */
package com.lorsania.skillworker.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SpeechTextCollector(private val viewModel: RegistrationViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel._uiState.update { it.copy(partialSpeechText = value) }
    }
}
