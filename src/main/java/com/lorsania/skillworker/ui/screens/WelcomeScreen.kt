/*
 * Draws a scrollable start screen under a Scaffold whose top bar holds the language picker. The
 * screen keeps no language state: the chosen AppLanguage comes in from the caller, and changes go
 * back out through onLanguageChange. A single card shows a pulsing logo, a title and a description
 * picked per language, then three actions that only call caller-supplied callbacks. onComposing
 * fires once when the screen enters composition. An infinite transition drives the logo's scale
 * for as long as the screen stays composed, and a footer follows the card in the same scrolling
 * column.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorsania.skillworker.R
import com.lorsania.skillworker.data.models.AppLanguage
import com.lorsania.skillworker.ui.components.DatapointHeader
import com.lorsania.skillworker.ui.theme.DatapointAccent
import com.lorsania.skillworker.ui.theme.DatapointBlack
import com.lorsania.skillworker.ui.theme.DatapointBorder
import com.lorsania.skillworker.ui.theme.DatapointCardBg
import com.lorsania.skillworker.ui.theme.DatapointCyan
import com.lorsania.skillworker.ui.theme.DatapointSurface
import com.lorsania.skillworker.ui.theme.DatapointTextSecondary
import com.lorsania.skillworker.ui.theme.DatapointYellow
import com.lorsania.skillworker.ui.theme.HighTechGradient

/**
 * Only onStartVoiceRegistration and onComposing lack defaults, so callers must supply them. The
 * other callbacks default to no-ops, so a button left on its default does nothing when tapped.
 * language defaults to URDU.
 */
@Composable
fun WelcomeScreen(
    language: AppLanguage = AppLanguage.URDU,
    onLanguageChange: (AppLanguage) -> Unit = {},
    onStartVoiceRegistration: () -> Unit,
    onStartManualRegistration: () -> Unit = {},
    onViewSavedRegistry: () -> Unit = {},
    onComposing: () -> Unit
) {
    // Keyed on Unit, so the effect launches once on entering composition and is not relaunched by
    // recompositions such as a language change. It runs again only if the screen leaves
    // composition and comes back. onComposing is called from the effect's coroutine after
    // composition, not during it.
    LaunchedEffect(Unit) {
        onComposing()
    }

    // The transition is remembered, so it keeps its timeline across recompositions and stops when
    // the screen leaves composition.
    val infiniteTransition = rememberInfiniteTransition(label = "pulse")
    // With Reverse mode, each 1100 ms tween runs forward and then back, so one full pulse from 1.0
    // to 1.05 and back takes 2200 ms. EaseInOutSine slows the motion near both ends.
    val pulseSpec = infiniteRepeatable<Float>(
        animation = tween(durationMillis = 1100, easing = EaseInOutSine),
        repeatMode = RepeatMode.Reverse
    )
    // The delegate reads the animated State, so the scope that reads scale recomposes on each
    // animation frame while the pulse runs.
    val scale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.05f,
        animationSpec = pulseSpec,
        label = "pulse_scale"
    )
    // Remembered so the scroll offset survives recomposition. It lets the column grow taller than
    // the viewport on small screens or at large font scales.
    val scrollState = rememberScrollState()

    // innerPadding carries the top bar's height, so the padded Box below starts under the header.
    // The gradient is then drawn inside that padded area, over containerColor.
    Scaffold(
        topBar = {
            DatapointHeader(
                language = language,
                onLanguageChange = onLanguageChange,
                subtitle = "Acme Works • Ai-Mazdoor"
            )
        },
        containerColor = DatapointBlack
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(HighTechGradient)
        ) {
            // Padding is applied after verticalScroll, so the 20dp and 12dp insets belong to the
            // scrolled content and move with it rather than staying fixed at the viewport edges.
            // spacedBy(20.dp) separates the card from the footer.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The main card spans the full padded width, and its border uses DatapointBorder
                // at 60% alpha.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(26.dp),
                    color = DatapointSurface,
                    border = BorderStroke(1.dp, DatapointBorder.copy(alpha = 0.6f)),
                    shadowElevation = 10.dp
                ) {
                    // Inside the card, every child is centred and separated by 14dp, with 24dp of
                    // inner padding on all sides.
                    Column(
                        modifier = Modifier.padding(24.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Surface(
                            shape = RoundedCornerShape(20.dp),
                            color = DatapointAccent.copy(alpha = 0.12f),
                            border = BorderStroke(1.dp, DatapointAccent.copy(alpha = 0.35f))
                        ) {

                        }

                        // Modifier order matters here. size fixes the tile at 76dp in layout.
                        // scale only enlarges the drawing, so at 1.05 the tile paints about 79.8dp
                        // wide while its neighbours stay put. clip and background come after
                        // scale, so the white rounded tile pulses with the logo. padding comes
                        // last and leaves 60dp for the image.
                        Box(
                            modifier = Modifier
                                .size(76.dp)
                                .scale(scale)
                                .clip(RoundedCornerShape(22.dp))
                                .background(Color.White)
                                .padding(8.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // R.drawable.datapoint_logo has to exist at build time. The image
                            // fills the 60dp area left by the tile's padding.
                            Image(
                                painter = painterResource(id = R.drawable.datapoint_logo),
                                contentDescription = "Acme Works Logo",
                                modifier = Modifier.fillMaxSize()
                            )
                        }

                        // The when is used as an expression, so it must cover every AppLanguage
                        // value, and any new value needs a branch here before the code compiles.
                        Text(
                            text = when (language) {
                                AppLanguage.URDU -> "اے آئی مزدور - اسکل ورکر رجسٹری"
                                AppLanguage.SINDHI -> "اي آءِ مزدور - اسڪل ورڪر رجسٽري"
                                AppLanguage.PASHTO -> "ای آی مزدور - د ماهرو کارګرو ثبت"
                                AppLanguage.ENGLISH -> "Ai-Mazdoor Skill Registry"
                            },
                            color = Color.White,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Black,
                            textAlign = TextAlign.Center
                        )

                        // Same per-language pattern as the title. The 18sp lineHeight is 1.5 times
                        // the 12sp font, which spaces the wrapped lines of the longer
                        // right-to-left strings.
                        Text(
                            text = when (language) {
                                AppLanguage.URDU -> "آواز یا دستی فارم کے ذریعے کاریگروں کا تیز ترین سرکاری اندراج اور فوری رجسٹریشن کارڈ۔"
                                AppLanguage.SINDHI -> "آواز يا دستي فارم ذريعي ڪاريگرن جي تيز رجسٽريشن ۽ ڪارڊ جاري ڪرڻ۔"
                                AppLanguage.PASHTO -> "د غږ یا لاسي فارم له لارې د کارګرانو فوري ثبت او راجستریشن کارت."
                                AppLanguage.ENGLISH -> "Fast AI voice interview or manual form registration with instant verified QR card."
                            },
                            color = DatapointTextSecondary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            lineHeight = 18.sp
                        )

                        // The registration buttons and the registry card are stacked with 14dp
                        // between them. fillMaxWidth on each child makes them equally wide.
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(14.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // New worker registration
                            Button(
                                onClick = onStartVoiceRegistration,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(60.dp),
                                shape = RoundedCornerShape(18.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = DatapointYellow,
                                    contentColor = DatapointBlack
                                ),
                                elevation = ButtonDefaults.buttonElevation(
                                    defaultElevation = 8.dp,
                                    pressedElevation = 2.dp
                                )
                            ) {
                                // contentDescription is null, so accessibility services announce
                                // the button through its text labels alone.
                                Icon(
                                    imageVector = Icons.Default.PersonAdd,
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp),
                                    tint = DatapointBlack
                                )
                                // The 12dp gap separates the 24dp icon from the two-line label
                                // that follows.
                                Spacer(modifier = Modifier.width(12.dp))
                                // The two labels stack start-aligned beside the icon, inside the
                                // button's 60dp height.
                                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                    // Every AppLanguage value falls into the single branch, so the
                                    // button shows the same English line and the same Urdu line
                                    // whatever language is selected.
                                    when (language) {
                                        AppLanguage.URDU, AppLanguage.SINDHI, AppLanguage.PASHTO, AppLanguage.ENGLISH -> {
                                            // Primary label at 15sp in the heaviest weight, with
                                            // 0.5sp letter spacing.
                                            Text(
                                                text = "New Worker Registration",
                                                color = DatapointBlack,
                                                fontSize = 15.sp,
                                                fontWeight = FontWeight.Black,
                                                letterSpacing = 0.5.sp
                                            )
                                            // Secondary label, smaller at 11sp, drawn in
                                            // DatapointBlack at 80% alpha so it reads as
                                            // subordinate to the line above.
                                            Text(
                                                text = "نئی کاریگر رجسٹریشن",
                                                color = DatapointBlack.copy(alpha = 0.8f),
                                                fontSize = 11.sp,
                                                fontWeight = FontWeight.Bold
                                            )
                                        }
                                    }
                                }
                            }

                            // Typed registration without the voice steps
                            OutlinedButton(
                                onClick = onStartManualRegistration,
                                modifier = Modifier.fillMaxWidth().height(52.dp),
                                shape = RoundedCornerShape(18.dp),
                                border = BorderStroke(1.dp, DatapointAccent)
                            ) {
                                // The label is a fixed bilingual string and does not follow the
                                // language parameter. The outlined button is 52dp tall, a little
                                // shorter than the 60dp items around it.
                                Text("دستی رجسٹریشن / Manual Registration", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                            }

                            // Saved registry card
                            Surface(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(60.dp)
                                    .clip(RoundedCornerShape(18.dp))
                                    .clickable { onViewSavedRegistry() },
                                color = DatapointCardBg,
                                border = BorderStroke(1.5.dp, DatapointCyan),
                                shadowElevation = 6.dp
                            ) {
                                // The Surface is clipped before clickable is applied, so the
                                // ripple stays inside the 18dp rounded corners, and the whole 60dp
                                // card is the touch target. The Box centres the single label
                                // inside it.
                                Box(contentAlignment = Alignment.Center) {
                                    // Like the manual button, this label is a fixed bilingual
                                    // string drawn in the card's cyan border colour.
                                    Text("محفوظ رجسٹری / Saved Registry", color = DatapointCyan, fontSize = 14.sp, fontWeight = FontWeight.Black)
                                }
                            }
                        }
                    }
                }

                // The footer sits outside the card but inside the scrolling column. Its extra 12dp
                // top padding adds to the column's 20dp spacing, and its 20dp bottom padding keeps
                // the last line off the lower edge when the column is fully scrolled.
                Column(
                    modifier = Modifier.padding(top = 12.dp, bottom = 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Fixed uppercase text with 1sp letter spacing. The colour is given as a
                    // literal rather than a theme constant, so theme changes do not affect it.
                    Text(
                        text = "ACME WORKS (PVT) LTD",
                        color = Color(0xFF64748B),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 1.sp
                    )
                    // A 2dp top padding keeps this smaller 10sp line just below the name above it,
                    // and it also ignores the language setting.
                    Text(
                        text = "Official National Skilled Workforce Verification Network",
                        color = Color(0xFF475569),
                        fontSize = 10.sp,
                        modifier = Modifier.padding(top = 2.dp)
                    )
                }
            }
        }
    }
}
