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

/**
 * Each lambda captures no state, so it is built once in init and every caller shares the same
 * instance.
 */
object `ComposableSingletons$AuthScreenKt` {
  internal val `lambda$-504671855`: @Composable () -> Unit

  internal val `lambda$-1112386925`: @Composable () -> Unit

  internal val `lambda$1945947898`: @Composable () -> Unit

  internal val `lambda$2047317884`: @Composable () -> Unit

  internal val `lambda$549535253`: @Composable (RowScope.() -> Unit)

  init {
    `lambda$-504671855` = { Text(text = "Email (ای میل)") }
    // With contentDescription null, screen readers skip this icon, so it must not be the only
    // thing that carries meaning.
    `lambda$-1112386925` = {
      Icon(
        Icons.Default.Email,
        contentDescription = null,
        tint = DatapointCyan,
      )
    }
    `lambda$1945947898` = { Text(text = "Password (پاس ورڈ)") }
    `lambda$2047317884` = {
      Icon(
        Icons.Default.Lock,
        contentDescription = null,
        tint = DatapointCyan,
      )
    }
    // The RowScope receiver means this can only be invoked inside a Row, which places the 16.dp
    // icon, the 6.dp gap and the 12.sp label side by side.
    `lambda$549535253` = @androidx.compose.runtime.Composable {
      Icon(Icons.Default.Bolt, contentDescription = null, modifier = Modifier.size(16.dp), tint = DatapointCyan)
      Spacer(modifier = Modifier.width(6.dp))
      Text(text = "براہ راست ایجنٹ رسائی / Quick Agent Access", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
  }
}
