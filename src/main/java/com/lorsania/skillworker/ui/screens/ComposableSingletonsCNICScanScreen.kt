/*
 * Holds the fixed composable pieces of the CNIC scan screen as vals of one object, so each lambda
 * is built once, when the object is first used, and the same instance is reused on every
 * recomposition. The texts pair Urdu with English, and none of the lambdas reads state or takes
 * parameters.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorsania.skillworker.ui.theme.DatapointCyan

internal object `ComposableSingletons$CNICScanScreenKt` {
  /**
   * The RowScope receiver lets this lambda fill a slot whose content runs in a row, such as a
   * Material 3 Button's content, and it cannot be called outside such a scope.
   */
  internal val confirmButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "تصدیق کریں / Confirm ✓", fontSize = 15.sp, fontWeight = FontWeight.Black)
  }

  /**
   * Icon, 6 dp spacer and text sit side by side in the caller's row; the icon's null
   * contentDescription leaves it out of accessibility, so the text alone names the action.
   */
  internal val manualEntryButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
    	imageVector = Icons.Default.Edit,
    	contentDescription = null,
    	modifier = Modifier.size(16.dp),
    	tint = DatapointCyan
    )
    Spacer(Modifier.width(6.dp))
    Text(text = "دستی شناختی کارڈ درج کریں / Enter CNIC Manually", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
  }

  internal val manualDialogTitle: @Composable () -> Unit = {
    Text(text = "دستی شناختی کارڈ درج کریں / Manual CNIC", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Black)
  }

  internal val cnicFieldLabel: @Composable () -> Unit = { Text(text = "CNIC Number (شناختی کارڈ نمبر)") }

  /**
   * Only hints the dashed five, seven and one digit layout and enforces no format.
   */
  internal val cnicFieldPlaceholder: @Composable () -> Unit = { Text(text = "42101-1234567-1") }

  internal val nameFieldLabel: @Composable () -> Unit = { Text(text = "Name (اختیاری نام)") }

  internal val addressFieldLabel: @Composable () -> Unit = { Text(text = "Address / City (پتہ یا شہر)") }

  internal val submitButtonContent: @Composable RowScope.() -> Unit = { Text(text = "محفوظ کریں / Submit", fontWeight = FontWeight.Bold) }

  internal val cancelButtonContent: @Composable RowScope.() -> Unit = { Text(text = "منسوخ / Cancel") }
}
