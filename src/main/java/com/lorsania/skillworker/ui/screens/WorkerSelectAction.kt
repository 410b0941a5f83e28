/*
 * Binds one worker to a selection callback, so calling this object with no arguments hands that
 * worker over.
 */
package com.lorsania.skillworker.ui.screens

import com.lorsania.skillworker.data.models.WorkerProfile

internal class WorkerSelectAction(
    private val onSelectWorker: (WorkerProfile) -> Unit,
    private val worker: WorkerProfile
) : () -> Unit {
    /**
     * Lets the object be passed wherever a () -> Unit is expected.
     */
    override operator fun invoke() = select()

    fun select() {
        onSelectWorker(worker)
    }
}
