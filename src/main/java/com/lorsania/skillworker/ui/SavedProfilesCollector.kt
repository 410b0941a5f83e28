/*
 * Writes each emitted list of saved worker profiles into the view model's UI state, replacing the
 * previous list entirely and leaving other fields untouched.
 */
package com.lorsania.skillworker.ui

import com.lorsania.skillworker.data.models.WorkerProfile
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SavedProfilesCollector(private val viewModel: RegistrationViewModel) : FlowCollector<List<WorkerProfile>> {
    override suspend fun emit(value: List<WorkerProfile>) {
        viewModel._uiState.update { it.copy(savedProfiles = value) }
    }
}
