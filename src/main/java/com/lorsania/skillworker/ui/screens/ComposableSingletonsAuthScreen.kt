/*
 * Holds ready-made composable lambdas for an auth screen: a label and a DatapointCyan-tinted
 * leading icon each for the email and password fields, plus the content of a quick-access button.
 * Every val is assigned once in init when the object is first used, so each read returns the same
 * lambda instance.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorsania.skillworker.ui.theme.DatapointCyan

object `ComposableSingletons$AuthScreenKt` {
  /**
   * These vals have no initializers, so Kotlin requires the init block to assign each one exactly
   * once.
   */
  internal val emailLabel: @Composable () -> Unit

  internal val emailIcon: @Composable () -> Unit

  internal val passwordLabel: @Composable () -> Unit

  internal val passwordIcon: @Composable () -> Unit

  /**
   * The RowScope receiver lets this content run inside a Row-based slot such as a button's
   * content.
   */
  internal val quickAccessButtonContent: @Composable (RowScope.() -> Unit)

  init {
    emailLabel = { Text(text = "Email (ای میل)") }
    // The contentDescription of null keeps the icon out of accessibility announcements, leaving
    // the field label to carry the meaning.
    emailIcon = {
      Icon(
        Icons.Default.Email,
        contentDescription = null,
        tint = DatapointCyan,
      )
    }
    passwordLabel = { Text(text = "Password (پاس ورڈ)") }
    passwordIcon = {
      Icon(
        Icons.Default.Lock,
        contentDescription = null,
        tint = DatapointCyan,
      )
    }
    // Inside the row, a 16.dp icon and a 6.dp spacer come before the bold 12.sp text.
    quickAccessButtonContent = {
      Icon(Icons.Default.Bolt, contentDescription = null, modifier = Modifier.size(16.dp), tint = DatapointCyan)
      Spacer(modifier = Modifier.width(6.dp))
      Text(text = "براہ راست ایجنٹ رسائی / Quick Agent Access", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
  }
}
