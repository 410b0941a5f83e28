/*
 * Releases an executor when the Compose effect returning this object is disposed.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import java.util.concurrent.ExecutorService

class CNICScanScreenDisposable(private val executor: ExecutorService) : DisposableEffectResult {
    override fun dispose() {
        // Queued tasks still finish, but no new tasks are accepted.
        executor.shutdown()
    }
}
