/*
 * Draws one saved worker as a tappable card in a lazy list. The public item function picks the
 * worker by index, builds a remembered click action and wraps the private content function in a
 * rounded, bordered surface. The content stacks several rows: the name with a verification badge,
 * then a star score with years of experience, then the hourly rate, optional service types and a
 * short description. A missing score greys the star and swaps in a placeholder label. Blank
 * service text drops that row entirely.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lorsania.skillworker.data.models.WorkerProfile
import com.lorsania.skillworker.ui.theme.DatapointAccent
import com.lorsania.skillworker.ui.theme.DatapointBorder
import com.lorsania.skillworker.ui.theme.DatapointCardBg
import com.lorsania.skillworker.ui.theme.DatapointTextSecondary

// Card for one saved worker in the registry list; tapping it selects the worker.
@Composable
fun LazyItemScope.SavedRegistryWorkerItem(
    items: List<WorkerProfile>,
    index: Int,
    onSelectWorker: (WorkerProfile) -> Unit
) {
    // The index must be within items. An out-of-range index throws here before anything is drawn.
    val worker = items[index]
    // Keying on both the callback and the worker recreates the action only when one of them
    // changes. Recompositions for the same worker then reuse one click object.
    val onClick = remember(onSelectWorker, worker) { WorkerSelectAction(onSelectWorker, worker) }
    // The clip comes before clickable in the modifier chain, so the press indication stays inside
    // the rounded corners.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .clickable(onClick = onClick),
        color = DatapointCardBg,
        border = BorderStroke(1.dp, DatapointBorder.copy(alpha = 0.5f))
    ) {
        SavedRegistryWorkerContent(worker)
    }
}

@Composable
private fun SavedRegistryWorkerContent(worker: WorkerProfile) {
    // spacedBy puts its 6 dp gap only between children that are actually emitted. A skipped
    // service line therefore leaves no extra gap.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Weight 1f gives the name all the width the badge does not need, so the badge stays
            // pinned at the end.
            Text(
                worker.workerDisplayNameOrFallback(),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            VerificationBadge(verified = worker.workerVerified)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val score = worker.selectionRatingScore
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(5.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.Star,
                    contentDescription = null,
                    tint = if (score == null) Color.Gray else Color(0xFFF4B942)
                )
                // A present score shows its own toString text. Null shows the fixed Spanish
                // placeholder instead.
                val scoreLabel = score?.toString()
                    ?: "Sin score de confianza"
                Text(
                    scoreLabel,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
            // SpaceBetween pushes the experience label to the right edge, opposite the score
            // group.
            Text(
                "${worker.workerYearsExperience} años XP",
                style = MaterialTheme.typography.bodySmall,
                color = DatapointTextSecondary
            )
        }
        // The first dollar sign is a literal and the second starts the template, so a rate of 20
        // renders as "$20/h".
        Text(
            "$${worker.workerRatePerHour}/h",
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Bold,
            color = DatapointAccent
        )
        val serviceText = worker.savedRegistryServiceTypesText()
        // Null, empty or whitespace-only text skips the row, so no blank line is drawn.
        if (!serviceText.isNullOrBlank()) {
            Text(
                serviceText,
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.Medium,
                color = DatapointTextSecondary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The description is always shown, unlike the service line, and is cut to two lines with
        // an ellipsis.
        val description = worker.workerProfileDescriptionOrFallback()
        Text(
            description,
            style = MaterialTheme.typography.bodySmall,
            color = DatapointTextSecondary,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}
