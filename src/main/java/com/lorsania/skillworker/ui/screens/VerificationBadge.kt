/*
 * Draws a small rounded pill whose icon and fixed English word switch together on the verified
 * flag.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorsania.skillworker.ui.theme.DatapointAmber
import com.lorsania.skillworker.ui.theme.DatapointEmerald

/**
 * Small pill beside a worker's name: emerald "Verified" with a check once the profile is
 * published, amber "Pending" otherwise. Tints match the sync badge on the profile card.
 */
@Composable
fun VerificationBadge(verified: Boolean, modifier: Modifier = Modifier) {
    // tint colors the pill background at 20% alpha in both states, but colors the icon and text
    // only when verified.
    val tint = if (verified) DatapointEmerald else DatapointAmber
    Surface(modifier = modifier, shape = RoundedCornerShape(10.dp), color = tint.copy(0.2f)) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The icon is decorative with a null contentDescription, so the Text beside it carries
            // the meaning for accessibility.
            Icon(
                if (verified) Icons.Default.CheckCircle else Icons.Default.Schedule,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = if (verified) DatapointEmerald else Color(0xFFFDE68A)
            )
            // The label is English only and ignores the app language. When pending, text and icon
            // share one literal color rather than the amber used for the background.
            Text(
                if (verified) "Verified" else "Pending",
                color = if (verified) DatapointEmerald else Color(0xFFFDE68A),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
