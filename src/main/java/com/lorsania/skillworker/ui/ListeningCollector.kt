/*
 * Copies each emitted Boolean into isListening of the view model's UI state; update reapplies the
 * copy if the state changed concurrently.
 */
package com.lorsania.skillworker.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ListeningCollector(private val viewModel: RegistrationViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel._uiState.update { it.copy(isListening = value) }
    }
}
