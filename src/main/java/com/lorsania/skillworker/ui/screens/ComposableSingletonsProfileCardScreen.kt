/*
 * Holds the row content for the profile card's button that returns to the dashboard, built once as
 * an object val, with its text in the secondary theme colour at 12 sp bold.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.lorsania.skillworker.ui.theme.DatapointTextSecondary

internal object `ComposableSingletons$ProfileCardScreenKt` {
  internal val backToDashboardButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "ڈیش بورڈ پر واپس جائیں / Back to Dashboard", color = DatapointTextSecondary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
  }
}
