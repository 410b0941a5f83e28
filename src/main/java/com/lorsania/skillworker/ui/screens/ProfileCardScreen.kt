/*
 * Shows the confirmation screen after a worker is registered: a success banner with the worker's
 * name and a sync chip, a preview of the rendered card bitmap, and three action buttons. Apart
 * from the scroll position it holds no state; everything shown comes from the parameters. Every
 * action goes back to the caller through the three callbacks, so saving the card, navigation and
 * starting a new registration all happen elsewhere. The header's back arrow and the Done button
 * both call onDone, so they behave the same.
 */
package com.lorsania.skillworker.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorsania.skillworker.data.models.AppLanguage
import com.lorsania.skillworker.data.models.WorkerProfile
import com.lorsania.skillworker.ui.components.DatapointHeader
import com.lorsania.skillworker.ui.theme.DatapointAccent
import com.lorsania.skillworker.ui.theme.DatapointAmber
import com.lorsania.skillworker.ui.theme.DatapointBlack
import com.lorsania.skillworker.ui.theme.DatapointCyan
import com.lorsania.skillworker.ui.theme.DatapointEmerald
import com.lorsania.skillworker.ui.theme.DatapointSurface
import com.lorsania.skillworker.ui.theme.DatapointYellow
import com.lorsania.skillworker.ui.theme.HighTechGradient

/**
 * Recomposes whenever an argument changes. A null cardBitmap skips the preview block, leaving only
 * the banner and buttons, and an empty syncStatus hides the sync chip. Each language-based label
 * is a when used as a value, so it must cover every AppLanguage case. A new language value will
 * not compile until each of these blocks gets a branch for it.
 */
@Composable
fun ProfileCardScreen(
    language: AppLanguage,
    profile: WorkerProfile,
    cardBitmap: Bitmap?,
    syncStatus: String,
    onDone: () -> Unit,
    onRegisterAnother: () -> Unit,
    onSaveCard: () -> Unit
) {
    // Remembered so the scroll offset survives recomposition. The Column below needs it because
    // the banner, card preview and buttons together can be taller than the screen.
    val scrollState = rememberScrollState()
    // Scaffold hands paddingValues to the content lambda. Applying them first keeps the gradient
    // and content below the header instead of under it.
    Scaffold(
        topBar = {
            DatapointHeader(
                language = language,
                title = "Official Registration Card",
                showBack = true,
                onBack = onDone
            )
        },
        containerColor = DatapointBlack
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(HighTechGradient)
        ) {
            // Padding comes after verticalScroll, so the 20.dp and 12.dp insets scroll with the
            // content rather than staying fixed. spacedBy(16.dp) puts even gaps between the
            // banner, the preview and the button group.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Success banner
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(22.dp),
                    color = DatapointSurface,
                    border = BorderStroke(1.dp, DatapointEmerald.copy(alpha = 0.5f))
                ) {
                    // Lays out the check icon, the text column, and the sync chip when there is
                    // one, vertically centred with 14.dp between them.
                    Row(
                        modifier = Modifier.padding(18.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(14.dp)
                    ) {
                        // Clip comes before background, so the 15% emerald fill is drawn as a
                        // circle. Swapping them would paint a square behind the icon.
                        Box(
                            modifier = Modifier.size(50.dp).clip(CircleShape).background(DatapointEmerald.copy(0.15f)),
                            contentAlignment = Alignment.Center
                        ) {
                            // contentDescription is null, so accessibility services skip this
                            // decorative icon; the banner text carries the meaning.
                            Icon(Icons.Default.CheckCircle, null, Modifier.size(28.dp), tint = DatapointEmerald)
                        }
                        // weight(1f) gives the text the leftover width, which pushes the sync chip
                        // to the right edge and keeps it on screen when the name is long.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                when (language) {
                                    AppLanguage.URDU    -> "رجسٹریشن مکمل ہو گئی!"
                                    AppLanguage.SINDHI  -> "رجسٽريشن مڪمل ٿي وئي!"
                                    AppLanguage.PASHTO  -> "راجستریشن بشپړ شو!"
                                    AppLanguage.ENGLISH -> "Registration Complete!"
                                },
                                color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Black
                            )
                            // An empty name falls back to a generic label, so the banner never
                            // shows an empty line.
                            Text(profile.name.ifEmpty { "Verified Worker" }, color = DatapointCyan, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                        // An empty status shows no chip at all. Any non-empty text shows one of
                        // two states.
                        if (syncStatus.isNotEmpty()) {
                            // The checkmark character is the only thing read from the status text.
                            // For example, "Uploaded ✓" gives Synced in emerald, while "Saved
                            // locally" or any other text without it gives Local in amber. If the
                            // caller rewords the status, synced records must still include that
                            // character.
                            val synced = syncStatus.contains("✓")
                            // The same synced flag picks both this 20%-alpha fill and the text
                            // colour below, so the two always match.
                            Surface(shape = RoundedCornerShape(10.dp), color = (if (synced) DatapointEmerald else DatapointAmber).copy(0.2f)) {
                                Text(
                                    if (synced) "Synced" else "Local",
                                    Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                    color = if (synced) DatapointEmerald else Color(0xFFFDE68A),
                                    fontSize = 10.sp, fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                }

                // Profile card preview
                if (cardBitmap != null) {
                    // Shown only when a rendered card bitmap exists. Inside this block cardBitmap
                    // is smart-cast to non-null, so its width and height can be read directly.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            Icon(Icons.Default.CreditCard, null, Modifier.size(16.dp), tint = DatapointCyan)
                            // This caption is fixed bilingual text. Unlike the banner and button
                            // labels, it does not follow the language parameter.
                            Text("سرکاری رجسٹریشن کارڈ / Official Wallet Card",
                                color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }

                        // The card takes 92% of the column width, leaving a margin on each side.
                        // Clip and border use the same 20.dp rounded shape, so the accent outline
                        // follows the clipped corners.
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth(0.92f)
                                .clip(RoundedCornerShape(20.dp))
                                .border(2.dp, DatapointAccent, RoundedCornerShape(20.dp)),
                            color = Color.White,
                            shadowElevation = 14.dp
                        ) {
                            // aspectRatio uses the bitmap's own width over height, so the card
                            // keeps its proportions at any screen width. For example, a 1000×630
                            // bitmap gives about 1.587, so a 320 dp wide image box is about 202 dp
                            // tall. Padding comes after aspectRatio, so the 8.dp inset sits inside
                            // that box and shows the white surface as a frame.
                            Image(
                                bitmap = cardBitmap.asImageBitmap(),
                                contentDescription = "Profile Card",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(cardBitmap.width.toFloat() / cardBitmap.height.toFloat())
                                    .padding(8.dp)
                            )
                        }
                    }
                }

                // Action buttons
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Share / Print
                    Button(
                        onClick = onSaveCard,
                        modifier = Modifier.fillMaxWidth().height(54.dp),
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = DatapointEmerald, contentColor = DatapointBlack),
                        elevation = ButtonDefaults.buttonElevation(defaultElevation = 6.dp)
                    ) {
                        // Tinted to match the button's contentColor so the icon and label read as
                        // one unit on the emerald fill.
                        Icon(Icons.Default.Share, null, modifier = Modifier.size(20.dp), tint = DatapointBlack)
                        Spacer(Modifier.width(8.dp))
                        // The label follows language. Only the Urdu label also carries English
                        // text after the slash; the Sindhi and Pashto labels do not.
                        Text(
                            when (language) {
                                AppLanguage.URDU    -> "کارڈ شیئر یا پرنٹ کریں / Share or Print Card"
                                AppLanguage.SINDHI  -> "ڪارڊ شيئر يا پرنٽ ڪريو"
                                AppLanguage.PASHTO  -> "کارت شریک یا چاپ کړئ"
                                AppLanguage.ENGLISH -> "Share or Print PDF Card"
                            },
                            color = DatapointBlack, fontSize = 13.sp, fontWeight = FontWeight.Black
                        )
                    }

                    // Register another
                    Button(
                        onClick = onRegisterAnother,
                        modifier = Modifier.fillMaxWidth().height(54.dp),
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = DatapointYellow, contentColor = DatapointBlack),
                        elevation = ButtonDefaults.buttonElevation(defaultElevation = 6.dp)
                    ) {
                        // Only onRegisterAnother is called here. This screen does not clear
                        // profile or cardBitmap itself, so resetting them is up to the caller.
                        Icon(Icons.Default.PersonAdd, null, modifier = Modifier.size(20.dp), tint = DatapointBlack)
                        Spacer(Modifier.width(8.dp))
                        Text(
                            when (language) {
                                // As with the share button, only the Urdu branch appends English
                                // text.
                                AppLanguage.URDU    -> "نیا کاریگر رجسٹر کریں / Register Another"
                                AppLanguage.SINDHI  -> "ٻيو ڪاريگر رجسٽر ڪريو"
                                AppLanguage.PASHTO  -> "بل کارګر ثبت کړئ"
                                AppLanguage.ENGLISH -> "Register Another Worker"
                            },
                            color = DatapointBlack, fontSize = 13.sp, fontWeight = FontWeight.Black
                        )
                    }

                    // Done
                    OutlinedButton(
                        onClick = onDone,
                        modifier = Modifier.fillMaxWidth().height(48.dp),
                        shape = RoundedCornerShape(14.dp),
                        border = BorderStroke(1.dp, Color.White.copy(0.2f)),
                        content = `ComposableSingletons$ProfileCardScreenKt`.backToDashboardButtonContent
                    )
                }

                // Adds room below the last button on top of the column's 16.dp spacing, so the
                // Done button is not flush with the end of the scroll.
                Spacer(Modifier.height(24.dp))
            }
        }
    }
}
