/*
 * Keeps two fixed composables for the language selection screen in one object: a header built by
 * DatapointHeader with a bilingual subtitle, and a badge text that marks the chosen option.
 * Neither takes parameters, so their look never changes with screen state.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorsania.skillworker.ui.components.DatapointHeader

internal object `ComposableSingletons$LanguageSelectionScreenKt` {
  internal val headerTopBar: @Composable () -> Unit = {
    DatapointHeader(
    	subtitle = "Language Selection • زبان کا انتخاب"
    )
  }

  internal val selectedBadgeContent: @Composable () -> Unit = {
    Text(
    	text = "✓ SELECTED",
    	color = Color.White,
    	fontSize = 10.sp,
    	fontWeight = FontWeight.Black,
    	modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
    )
  }
}
