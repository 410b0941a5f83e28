/*
 * Shows a worker's collected profile for a final check before it is accepted, in one of four
 * languages picked by the `AppLanguage` value. The profile fields are shown as a scrolling list of
 * rows, and the two buttons stay pinned below that list. `isSpeaking` only shows or hides an
 * indicator, and the caller is expected to flip it while audio plays. The screen keeps no state of
 * its own beyond scroll position. Each button passes its tap straight to `onRedo` or
 * `onConfirmed`, and `ProfileRow` draws each field, leaving out any with an empty value.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorsania.skillworker.data.models.AppLanguage
import com.lorsania.skillworker.data.models.WorkerProfile

@Composable
fun SkillConfirmationScreen(
    language: AppLanguage,
    profile: WorkerProfile,
    isSpeaking: Boolean,
    onConfirmed: () -> Unit,
    onRedo: () -> Unit
) {
    // This `when` is used as a value, so it must cover every `AppLanguage` entry, and a new entry
    // stops this from compiling until a text is added here and in every other `when (language)`
    // below.
    val questionText = when (language) {
        AppLanguage.URDU -> "کیا یہ معلومات درست ہیں؟"
        AppLanguage.SINDHI -> "ڇا اها معلومات صحيح آهي؟"
        AppLanguage.PASHTO -> "ایا دا معلومات سم دي؟"
        AppLanguage.ENGLISH -> "Is this information correct?"
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFF1A1614), Color(0xFF260D0D))))
    ) {
        // The inner column's `weight(1f)` gives the scrolling area only the height left after the
        // spacer and button row, which keeps the buttons on screen however long the profile is.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Scrollable content (summary + profile card)
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This spacer plus the parent's 20dp `spacedBy` sets the gap above the first item.
                Spacer(modifier = Modifier.height(24.dp))

                // Speaking indicator
                if (isSpeaking) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("🔊", fontSize = 24.sp)
                        Text(
                            when (language) {
                                AppLanguage.URDU    -> "سنیں..."
                                AppLanguage.SINDHI  -> "ٻُڌو..."
                                AppLanguage.PASHTO  -> "واورئ..."
                                AppLanguage.ENGLISH -> "Playing summary..."
                            },
                            color = Color(0xFFFFCC80),
                            fontSize = 16.sp
                        )
                    }
                }

                Text(
                    questionText,
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

                // Profile card
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(20.dp))
                        .background(Color.White.copy(alpha = 0.1f))
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // These field labels pair Urdu with English whatever `language` is, while
                    // units and values below follow `language`. An empty name, skill, city or
                    // phone is dropped by `ProfileRow`.
                    ProfileRow("👤", "نام / Name", profile.name)
                    ProfileRow("🔧", "مہارت / Skill", profile.skill)
                    // The unit is always appended, so this row is never empty and always shows,
                    // for example "0 years" in English when `experienceYears` is 0.
                    ProfileRow("📅", "تجربہ / Experience", "${profile.experienceYears} ${when(language){
                        AppLanguage.URDU -> "سال"; AppLanguage.SINDHI -> "سال"
                        AppLanguage.PASHTO -> "کاله"; AppLanguage.ENGLISH -> "years"
                    }}")
                    ProfileRow("🏙️", "شہر / City", profile.city)
                    ProfileRow("📱", "فون / Phone", profile.phoneNumber)
                    if (profile.address.isNotEmpty()) {
                        ProfileRow("🏠", "پتہ / Address", profile.address)
                    }
                    if (profile.cnicNumber.isNotEmpty()) {
                        ProfileRow("🪪", "CNIC", profile.cnicNumber)
                    }
                    // When `hasTools` is true the value is the photo count plus a unit: three
                    // `toolPhotoPaths` in English gives "3 photos", and an empty list gives "0
                    // photos". Otherwise a localized "no tools" phrase is shown.
                    ProfileRow("⚒️", when(language){
                        AppLanguage.URDU -> "اوزار"
                        AppLanguage.SINDHI -> "اوزار"
                        AppLanguage.PASHTO -> "اوزارونه"
                        AppLanguage.ENGLISH -> "Tools"
                    }, if (profile.hasTools) "${profile.toolPhotoPaths.size} ${when(language){
                        AppLanguage.URDU -> "تصویریں"; AppLanguage.SINDHI -> "تصويرون"
                        AppLanguage.PASHTO -> "عکسونه"; AppLanguage.ENGLISH -> "photos"
                    }}" else when(language){
                        AppLanguage.URDU -> "نہیں ہیں"; AppLanguage.SINDHI -> "نه آهن"
                        AppLanguage.PASHTO -> "نلري"; AppLanguage.ENGLISH -> "No tools"
                    })
                    // The icon depends only on `isCurrentlyWorking`; the label and text below also
                    // depend on `language`.
                    val statusIcon = if (profile.isCurrentlyWorking) "✅" else "🔍"
                    val statusLabel = when(language) {
                        // The three right-to-left languages share one label text.
                        AppLanguage.URDU, AppLanguage.SINDHI, AppLanguage.PASHTO -> "حالت"
                        AppLanguage.ENGLISH -> "Status"
                    }
                    // Branches are tried top-down. The bare `isCurrentlyWorking` branch catches
                    // only English because the three language-specific working cases come first,
                    // and `else` is reached only by a non-working English profile. For example, a
                    // non-working Pashto profile falls through to the Pashto search-for-work
                    // branch.
                    val statusText = when {
                        profile.isCurrentlyWorking && language == AppLanguage.URDU    -> "کام پر ہیں"
                        profile.isCurrentlyWorking && language == AppLanguage.SINDHI  -> "ڪم تي آهن"
                        profile.isCurrentlyWorking && language == AppLanguage.PASHTO  -> "په کار بوخت دی"
                        profile.isCurrentlyWorking                                    -> "Currently Employed"
                        language == AppLanguage.URDU                                  -> "کام کی تلاش میں"
                        language == AppLanguage.SINDHI                                -> "ڪم جي ڳولا ۾"
                        language == AppLanguage.PASHTO                                -> "د کار په لټه کې"
                        else                                                          -> "Available for Work"
                    }
                    // The status row always has a non-empty value, so it always shows.
                    ProfileRow(statusIcon, statusLabel, statusText)
                }

                // Bottom padding inside the scroll area, so the last row can scroll clear of the
                // edge.
                Spacer(modifier = Modifier.height(16.dp))
            }

            // This gap lies outside the scrolling column, so it stays between the list and the
            // buttons at any scroll position.
            Spacer(modifier = Modifier.height(16.dp))

            // YES / NO buttons
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // NO / Redo button
                Button(
                    onClick = onRedo,
                    modifier = Modifier
                        .weight(1f)
                        .height(72.dp),
                    shape = RoundedCornerShape(20.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor      = Color(0xFFC62828)
                    )
                ) {
                    // The symbol sits above a small localized word, so each button can be told
                    // apart without reading.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("✗", fontSize = 28.sp, fontWeight = FontWeight.Bold)
                        Text(when(language) {
                            AppLanguage.URDU    -> "دوبارہ"
                            AppLanguage.SINDHI  -> "ٻيهر"
                            AppLanguage.PASHTO  -> "بیا"
                            AppLanguage.ENGLISH -> "Redo"
                        }, fontSize = 13.sp)
                    }
                }

                // YES / Confirm button
                Button(
                    onClick = onConfirmed,
                    modifier = Modifier
                        .weight(1.6f)
                        .height(72.dp),
                    shape = RoundedCornerShape(20.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor          = Color(0xFF2E7D32)
                    )
                ) {
                    // With weights 1 and 1.6, the confirm button takes 1.6/2.6, about 62%, of the
                    // row width left after the 16dp gap, making it the larger target.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("✓", fontSize = 28.sp, fontWeight = FontWeight.Bold)
                        Text(when(language) {
                            AppLanguage.URDU    -> "درست ہے"
                            AppLanguage.SINDHI  -> "صحيح آهي"
                            AppLanguage.PASHTO  -> "سم دی"
                            AppLanguage.ENGLISH -> "Correct"
                        }, fontSize = 13.sp)
                    }
                }
            }

            // Final margin below the buttons, on top of the outer column's 24dp padding.
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Draws one icon-label-value line of the profile card, or nothing at all.
 */
@Composable
fun ProfileRow(icon: String, label: String, value: String) {
    // Returning before any layout is emitted means the row adds no node, so the card's 14dp
    // `spacedBy` leaves no blank gap for a missing field.
    if (value.isEmpty()) return
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(icon, fontSize = 20.sp)
        // `weight(1f)` gives the label and value all width left after the icon, so long values
        // wrap under the label instead of pushing past the card edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The label uses the same amber as the speaking indicator, and the value is larger
            // white text, so values stand out over their labels.
            Text(label, color = Color(0xFFFFCC80), fontSize = 12.sp)
            Text(value, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium)
        }
    }
}
