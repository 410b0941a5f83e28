/*
 * Holds three fixed composable lambdas for a search field: a placeholder text in Urdu and English,
 * a cyan search icon and a white clear icon. Because they are object properties, each lambda is
 * created once, and every caller reuses the same instance.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.lorsania.skillworker.ui.theme.DatapointCyan

object `ComposableSingletons$SavedRegistryScreenKt` {

    internal val searchPlaceholder: @Composable () -> Unit = {
        Text(
                text = "نام یا ہنر تلاش کریں / Search worker or trade...",
                fontSize = 12.sp,
                color = Color(0xFF64748B)
        )
    }

    /**
     * The null contentDescription makes screen readers treat the search icon as decorative, while
     * the clear icon below carries the spoken label "Clear".
     */
    internal val searchIcon: @Composable () -> Unit = {
        Icon(
                imageVector = Icons.Default.Search,
                contentDescription = null,
                tint = DatapointCyan
        )
    }

    internal val clearIcon: @Composable () -> Unit = {
        Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Clear",
                tint = Color.White
        )
    }
}
