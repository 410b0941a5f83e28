/*
 * Shows a full-screen picker of four languages (Urdu, Sindhi, Pashto and English) that fades and
 * slides in shortly after it first appears, and reports the chosen language to the caller.
 * LanguageSelectionScreen holds the current selection and a visibility flag as remembered state.
 * Each tap first records the selection and then calls onLanguageSelected. LanguageCard keeps no
 * state: it draws one option from the values it is given and forwards clicks to onClick. A card is
 * highlighted only when the screen's selectedLanguage equals that card's language, so at most one
 * card is marked at a time.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorsania.skillworker.data.models.AppLanguage
import com.lorsania.skillworker.ui.theme.DatapointAccent
import com.lorsania.skillworker.ui.theme.DatapointBlack
import com.lorsania.skillworker.ui.theme.DatapointBorder
import com.lorsania.skillworker.ui.theme.DatapointCardBg
import com.lorsania.skillworker.ui.theme.DatapointCyan
import com.lorsania.skillworker.ui.theme.DatapointEmerald
import com.lorsania.skillworker.ui.theme.DatapointSurface
import com.lorsania.skillworker.ui.theme.DatapointTextSecondary
import com.lorsania.skillworker.ui.theme.HighTechGradient

import kotlinx.coroutines.delay

@Composable
fun LanguageSelectionScreen(
    onLanguageSelected: (AppLanguage) -> Unit
) {
    // Starts as null, so no card is highlighted until the first tap. The value is kept with
    // remember rather than rememberSaveable, so it resets to null whenever this screen leaves
    // composition.
    var selectedLanguage by remember { mutableStateOf<AppLanguage?>(null) }
    // Starts false so that AnimatedVisibility sees a change from hidden to visible and plays its
    // enter animation. If it started true, the content would appear at once with no animation.
    var visible by remember { mutableStateOf(false) }
    // Keyed on Unit, so the effect runs only once each time the screen enters composition, not on
    // every recomposition. It waits 150 ms before revealing the content.
    LaunchedEffect(Unit) {
        delay(150)
        visible = true
    }

    // The scaffold padding is applied before the background, so the gradient fills only the area
    // below the top bar.
    Scaffold(topBar = `ComposableSingletons$LanguageSelectionScreenKt`.headerTopBar, containerColor = DatapointBlack) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(HighTechGradient),
            contentAlignment = Alignment.Center
        ) {
            // initialOffsetY returns a quarter of the content's own height. For example, a column
            // 400 px tall starts 100 px below its final position and slides up while it fades in.
            AnimatedVisibility(
                visible = visible,
                enter = fadeIn() + slideInVertically(initialOffsetY = { it / 4 })
            ) {
                // Keying remember on onLanguageSelected keeps the same lambda object across
                // recompositions, so each card receives an unchanged onClick and can skip
                // recomposing. If the caller passes a new callback, all four handlers are rebuilt.
                // The selection is set before the callback runs, so the highlight is recorded even
                // if the caller navigates away at once.
                val onUrduClick = remember(onLanguageSelected) { { selectedLanguage = AppLanguage.URDU; onLanguageSelected(AppLanguage.URDU) } }
                val onSindhiClick = remember(onLanguageSelected) { { selectedLanguage = AppLanguage.SINDHI; onLanguageSelected(AppLanguage.SINDHI) } }
                val onPashtoClick = remember(onLanguageSelected) { { selectedLanguage = AppLanguage.PASHTO; onLanguageSelected(AppLanguage.PASHTO) } }
                val onEnglishClick = remember(onLanguageSelected) { { selectedLanguage = AppLanguage.ENGLISH; onLanguageSelected(AppLanguage.ENGLISH) } }
                // verticalScroll lets the headings and the four 84 dp cards scroll on short
                // screens. Because padding comes after verticalScroll, the 24 dp inset scrolls
                // together with the content.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "زبان منتخب کریں / Select Language",
                        color = Color.White,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Black,
                        textAlign = TextAlign.Center
                    )

                    Text(
                        text = "اے آئی انٹرویو اور کارڈ کی زبان کا انتخاب کریں",
                        color = DatapointCyan,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )

                    Spacer(Modifier.height(6.dp))

                    // Urdu Option
                    LanguageCard(
                        emoji = "🇵🇰",
                        primaryLabel = "اردو",
                        secondaryLabel = "Urdu National",
                        isSelected = selectedLanguage == AppLanguage.URDU,
                        accentColor = DatapointAccent,
                        onClick = onUrduClick
                    )

                    // Sindhi Option
                    LanguageCard(
                        emoji = "🌊",
                        primaryLabel = "سنڌي",
                        secondaryLabel = "Sindhi Regional",
                        isSelected = selectedLanguage == AppLanguage.SINDHI,
                        accentColor = Color(0xFFD97706), // Amber/Gold
                        onClick = onSindhiClick
                    )

                    // Pashto Option
                    LanguageCard(
                        emoji = "🏔️",
                        primaryLabel = "پښتو",
                        secondaryLabel = "Pashto Regional",
                        isSelected = selectedLanguage == AppLanguage.PASHTO,
                        accentColor = DatapointEmerald, // Green
                        onClick = onPashtoClick
                    )

                    // English Option
                    LanguageCard(
                        emoji = "🌐",
                        primaryLabel = "English",
                        secondaryLabel = "International",
                        isSelected = selectedLanguage == AppLanguage.ENGLISH,
                        accentColor = DatapointCyan,
                        onClick = onEnglishClick
                    )
                }
            }
        }
    }
}

/**
 * Draws one option row: an emoji tile, a large primary label above a smaller secondary label, and
 * a badge on the trailing side when the option is selected. Selection changes the background
 * colour, the border, the shadow (8 dp versus 2 dp) and whether the badge appears; the accent
 * colour tints the emoji tile, the selected border and the badge.
 */
@Composable
fun LanguageCard(
    emoji: String,
    primaryLabel: String,
    secondaryLabel: String,
    isSelected: Boolean,
    accentColor: Color,
    onClick: () -> Unit
) {
    val containerColor = if (isSelected) DatapointCardBg else DatapointSurface
    // A selected card gets a 2 dp border in its accent colour. An unselected card gets a 1 dp
    // border in DatapointBorder at half opacity.
    val borderStroke = if (isSelected) BorderStroke(2.dp, accentColor) else BorderStroke(1.dp, DatapointBorder.copy(alpha = 0.5f))

    // clip comes before clickable, so the touch ripple stays inside the 20 dp rounded corners. The
    // fixed 84 dp height keeps every card the same size whatever its labels contain.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(84.dp)
            .clip(RoundedCornerShape(20.dp))
            .clickable(onClick = onClick),
        color = containerColor,
        shadowElevation = if (isSelected) 8.dp else 2.dp,
        border = borderStroke
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Box(
                modifier = Modifier
                    .size(50.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(accentColor.copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center
            ) {
                Text(text = emoji, fontSize = 28.sp)
            }

            Spacer(Modifier.width(16.dp))

            // weight(1f) gives the label column all the width left over after the tile and spacer.
            // This pushes the selection badge to the trailing edge and keeps its position the same
            // across cards.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = primaryLabel,
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Black
                )
                Text(
                    text = secondaryLabel,
                    color = DatapointTextSecondary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }

            // The badge is composed only for the selected card, so unselected cards hold no empty
            // space for it. Its content comes from selectedBadgeContent.
            if (isSelected) {
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = accentColor,
                    content = `ComposableSingletons$LanguageSelectionScreenKt`.selectedBadgeContent
                )
            }
        }
    }
}
