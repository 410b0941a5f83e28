/*
 * Provides two white icon lambdas, a close mark and a check mark, stored once in an object so the
 * same instances are reused wherever they are passed.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object `ComposableSingletons$ToolPhotosScreenKt` {

    /**
     * Both icons pass a null contentDescription, so the enclosing control must supply any
     * accessible label.
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                tint = Color.White
        )
    }

    internal val checkIcon: @Composable () -> Unit = {
        Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                tint = Color.White
        )
    }
}
