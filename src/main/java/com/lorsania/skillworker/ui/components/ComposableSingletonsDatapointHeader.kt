/*
 * Defines one stored composable lambda that draws an 18 dp white back arrow, so callers can pass
 * the same icon content.
 */
package com.lorsania.skillworker.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The auto-mirrored arrow flips in right-to-left layouts, and the "Back" description gives screen
 * readers a label.
 */
internal val backIconContent: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
        modifier = Modifier.size(18.dp),
        tint = Color.White,
    )
}
