package com.lorsania.skillworker.ui.screens

import com.lorsania.skillworker.data.models.SyncStatus
import com.lorsania.skillworker.data.models.WorkerProfile

// What the saved-registry card shows for a worker, taken from the stored profile and from what
// WorkerRepository.syncToCloud publishes for it.

/**
 * The typed or spoken name, or a bilingual placeholder when none was captured, so the card's
 * title line is never empty.
 */
fun WorkerProfile.workerDisplayNameOrFallback(): String =
    name.trim().ifEmpty { "نامعلوم کاریگر / Unnamed worker" }

/**
 * A worker counts as verified once syncToCloud has written the profile to the cloud, which
 * publishes it with isApproved = true and marks the row SYNCED. PENDING and FAILED rows are not.
 */
val WorkerProfile.workerVerified: Boolean
    get() = syncStatus == SyncStatus.SYNCED

/**
 * The rating only means something once at least one review stands behind it; with no reviews
 * there is no score and the card says so.
 */
val WorkerProfile.selectionRatingScore: Float?
    get() = if (reviewCount > 0) rating else null

val WorkerProfile.workerYearsExperience: Int
    get() = experienceYears

/**
 * The profile stores no rate of its own: this is the hourly rate syncToCloud publishes for every
 * worker ("hourlyRate" in the cloud document), so keep the two in step.
 */
val WorkerProfile.workerRatePerHour: Int
    get() = 350

/**
 * The worker's trade as registered, or null when no skill was given, which hides the line.
 */
fun WorkerProfile.savedRegistryServiceTypesText(): String? =
    skill.trim().takeIf { it.isNotEmpty() }

/**
 * A short description made from the area/address and city the worker gave and whether they own
 * their tools; a bilingual placeholder when none of these is known.
 */
fun WorkerProfile.workerProfileDescriptionOrFallback(): String {
    val parts = listOf(address.trim(), city.trim()).filter { it.isNotEmpty() }.distinct().toMutableList()
    if (hasTools || toolPhotoPaths.isNotEmpty()) parts.add("اپنے اوزار / Own tools")
    return parts.joinToString(" · ").ifEmpty { "کوئی تفصیل نہیں / No details yet" }
}
