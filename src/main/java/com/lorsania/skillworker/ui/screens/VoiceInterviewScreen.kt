/*
 * Renders one step of a spoken interview: it takes the question at currentQuestionIndex from
 * INTERVIEW_QUESTIONS, shows it in the chosen language, shows the voice state, and gives a manual
 * answer panel below it. The caller owns the index, the listening and speaking flags, the partial
 * transcript and the accumulated phone digits, and passes them in on every composition. The screen
 * itself keeps only the typed text, which starts again for each question. Every answer leaves
 * through onManualSubmit(answerKey, value) as a string. The panel changes with the question's
 * expectedType: yes/no buttons, a phone builder with prefix chips, year chips, or city and skill
 * chips, with a text field and confirm button for every type except YES_NO.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicNone
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorsania.skillworker.data.models.AnswerType
import com.lorsania.skillworker.data.models.AppLanguage
import com.lorsania.skillworker.data.models.INTERVIEW_QUESTIONS
import com.lorsania.skillworker.ui.components.DatapointHeader
import com.lorsania.skillworker.ui.theme.DatapointAccent
import com.lorsania.skillworker.ui.theme.DatapointAmber
import com.lorsania.skillworker.ui.theme.DatapointBlack
import com.lorsania.skillworker.ui.theme.DatapointBorder
import com.lorsania.skillworker.ui.theme.DatapointCardBg
import com.lorsania.skillworker.ui.theme.DatapointCyan
import com.lorsania.skillworker.ui.theme.DatapointEmerald
import com.lorsania.skillworker.ui.theme.DatapointPrimary
import com.lorsania.skillworker.ui.theme.DatapointSurface
import com.lorsania.skillworker.ui.theme.DatapointTextSecondary
import com.lorsania.skillworker.ui.theme.DatapointYellow
import com.lorsania.skillworker.ui.theme.HighTechGradient
import com.lorsania.skillworker.ui.theme.datapointFieldColors

// ─── Available options for chip pickers ──────────────────────────────────────

private val COMMON_SKILLS = listOf(
    "Electrician", "Plumber", "Mason (Mistri)", "Carpenter", "Painter",
    "AC Technician", "Mechanic", "Welder", "Tailor", "Driver", "Gardener", "Security Guard"
)

/**
 * Used when the question's answerKey is "address" or "city". Tapping a chip submits the city name
 * at once, without touching the text field.
 */
private val COMMON_CITIES = listOf(
    "Karachi", "Lahore", "Islamabad", "Rawalpindi", "Faisalabad",
    "Multan", "Peshawar", "Quetta", "Hyderabad", "Sukkur", "Gujranwala", "Sialkot"
)

/**
 * Kept as strings because onManualSubmit takes strings. Tapping "5" sends "5" for experienceYears,
 * with no parsing here.
 */
private val EXPERIENCE_OPTIONS = listOf("1", "2", "3", "5", "8", "10", "15", "20")

// Pakistani mobile operator prefixes
private val PAK_NETWORK_PREFIXES = listOf(
    "0300", "0301", "0302", "0303", "0304", "0305", "0306", "0307", "0308", "0310",
    "0315", "0321", "0333", "0345"
)

// ─── Main Interview Screen ────────────────────────────────────────────────────

@Composable
fun VoiceInterviewScreen(
    language: AppLanguage,
    currentQuestionIndex: Int,
    isListening: Boolean,
    isSpeaking: Boolean,
    partialSpeechText: String,
    speechFailed: Boolean = false,
    accumulatedPhone: String = "",
    onManualSubmit: (String, String) -> Unit = { _, _ -> },
    onSkipQuestion: () -> Unit = {},
    onRepeatQuestion: () -> Unit = {},
    onListenMoreDigits: () -> Unit = {},
    onBack: () -> Unit = {}
) {
    // This is the denominator for both the "x of N" label and the progress fraction below.
    val totalQuestions = INTERVIEW_QUESTIONS.size
    // Progress counts the questions before the current one, so the first question shows 0%. With 6
    // questions and index 3 the value is 0.5 and the label reads 50%. The value is clamped to 0–1
    // so an index past the end still draws a full bar. It changes in steps because nothing
    // animates it.
    val animatedProgress = (currentQuestionIndex.toFloat() / totalQuestions).coerceIn(0f, 1f)

    // getOrNull gives null when the index is out of range. Everything below then falls back: the
    // question text becomes "", the when on expectedType takes its else branch, and submits are
    // skipped by their null checks.
    val currentQuestion = INTERVIEW_QUESTIONS.getOrNull(currentQuestionIndex)
    // Can be null when no software keyboard controller is present, so both submit paths call
    // hide() through ?.
    val controller = LocalSoftwareKeyboardController.current
    // Reset the manual input whenever the question changes
    var manualTextInput by remember(currentQuestionIndex) { mutableStateOf(accumulatedPhone) }
    // Remembered so the scroll position survives recompositions caused by the pulsing animations
    // and the live transcript.
    val scrollState = rememberScrollState()

    // Sync accumulated phone from STT into the text field, unless the field holds other typed text
    LaunchedEffect(accumulatedPhone) {
        // Runs again whenever accumulatedPhone changes. The typed text, which the remember above
        // seeds from accumulatedPhone and resets whenever the index changes, is replaced only when
        // it is a prefix of the recognized digits. For example "0300" becomes "03001234" when
        // speech adds digits, but typed "abc" is kept. An empty field is a prefix of anything, so
        // it always fills. An empty accumulatedPhone never clears the field.
        if (accumulatedPhone.isNotEmpty() && accumulatedPhone.startsWith(manualTextInput)) {
            // After this write the field and the phone display stay in step, so a later
            // prefix-chip tap or more spoken digits continue from the same value.
            manualTextInput = accumulatedPhone
        }
    }

    // One transition drives both the mic pulse and the waveform bars. It runs for as long as the
    // screen is composed, whatever the listening state.
    val infiniteTransition = rememberInfiniteTransition(label = "living_bg")
    // Swings between 1.0 and 1.18 every 650 ms and then reverses. It is only applied to the mic
    // circle while isListening is true, so otherwise it runs unseen.
    val pulseScale by infiniteTransition.animateFloat(
        initialValue = 1.0f,
        targetValue = 1.18f,
        animationSpec = infiniteRepeatable(tween(650, easing = EaseInOutSine), RepeatMode.Reverse),
        label = "mic_scale"
    )
    // Seven bars, each with its own period, 350 + i*75 ms: bar 0 takes 350 ms and bar 6 takes 800
    // ms. This puts them out of phase, so they look like a waveform. The animations are made on
    // every composition in the same fixed order, so their remembered state lines up. Reading
    // .value here makes this composable recompose on each frame.
    val barHeights = List(7) { i ->
        infiniteTransition.animateFloat(
            initialValue = 0.25f,
            targetValue = 1.0f,
            animationSpec = infiniteRepeatable(
                animation = tween(350 + (i * 75), easing = EaseInOutSine),
                repeatMode = RepeatMode.Reverse
            ), label = "bar_$i"
        ).value
    }

    // The header gets the back callback and locked = true. The black container colour shows behind
    // the gradient Box only where the gradient does not cover.
    Scaffold(
        topBar = {
            DatapointHeader(
                language = language,
                onBack = onBack,
                locked = true,
                subtitle = "Voice & Manual Registration"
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
            // Vertical scrolling keeps the manual panel and confirm button reachable on short
            // screens, or when the chips, warning banner and keyboard take up height.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {

                // ── Progress Bar at Top ───────────────────────────────────────
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = DatapointSurface.copy(alpha = 0.7f),
                    border = BorderStroke(1.dp, DatapointBorder.copy(alpha = 0.4f))
                ) {
                    // The progress card stacks the label row above the bar, aligned to the start
                    // edge.
                    Column(
                        modifier = Modifier.padding(14.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // SpaceBetween pins the question counter to one side and the percentage to
                        // the other.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The counter is one-based, so index 0 reads "Question 1 of N", while
                            // the percentage next to it counts completed questions. The when
                            // covers every AppLanguage constant and needs no else.
                            Text(
                                text = when (language) {
                                    // The Urdu and Sindhi labels use the same string.
                                    AppLanguage.URDU ->
                                        "سوال ${currentQuestionIndex + 1} / $totalQuestions"

                                    // Same text as the Urdu branch.
                                    AppLanguage.SINDHI ->
                                        "سوال ${currentQuestionIndex + 1} / $totalQuestions"

                                    // Pashto uses its own word for "question".
                                    AppLanguage.PASHTO ->
                                        "پوښتنه ${currentQuestionIndex + 1} / $totalQuestions"

                                    // Only the English form uses "of" between the numbers rather
                                    // than a slash.
                                    AppLanguage.ENGLISH ->
                                        "Question ${currentQuestionIndex + 1} of $totalQuestions"
                                },
                                color = DatapointCyan,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Black
                            )
                            // toInt truncates rather than rounds: index 1 of 3 gives 0.333…, which
                            // shows as 33%.
                            Text(
                                text = "${(animatedProgress * 100).toInt()}%",
                                color = DatapointEmerald,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Black
                            )
                        }
                        // The lambda form reads animatedProgress when the bar draws. The clip
                        // rounds the 6 dp track ends with a 3 dp radius.
                        LinearProgressIndicator(
                            progress = { animatedProgress },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(6.dp)
                                .clip(RoundedCornerShape(3.dp)),
                            color = DatapointAccent,
                            trackColor = Color.White.copy(alpha = 0.1f)
                        )
                    }
                }

                // ── Question Card ─────────────────────────────────────────────
                val qText = when (language) {
                    // Picks the localized field from the question; null questions fall through to
                    // "" via the elvis after the when.
                    AppLanguage.URDU -> currentQuestion?.questionUrdu
                    // Sindhi text of the same question.
                    AppLanguage.SINDHI -> currentQuestion?.questionSindhi
                    // Pashto text of the same question.
                    AppLanguage.PASHTO -> currentQuestion?.questionPashto
                    // English text of the same question.
                    AppLanguage.ENGLISH -> currentQuestion?.questionEnglish
                } ?: ""

                // The card border switches to the accent colour while the app is listening, as a
                // second cue next to the waveform.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(24.dp),
                    color = DatapointSurface,
                    border = BorderStroke(
                        1.5.dp,
                        if (isListening) DatapointAccent else DatapointBorder
                    ),
                    shadowElevation = 8.dp
                ) {
                    // Centred column for the speaking badge, the question text and the repeat
                    // button.
                    Column(
                        modifier = Modifier.padding(22.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // The spinner badge appears only while the interviewer audio plays. Its
                        // label is English for every language.
                        if (isSpeaking) {
                            // A small inline row so the spinner and its label sit together above
                            // the question.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                // The indeterminate spinner is sized down to 14 dp to match the 11
                                // sp label.
                                CircularProgressIndicator(
                                    modifier = Modifier.size(14.dp),
                                    color = DatapointCyan,
                                    strokeWidth = 2.dp
                                )
                                // Fixed English label, shown whatever the selected language.
                                Text(
                                    text = "AI Interviewer Speaking...",
                                    color = DatapointCyan,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }

                        // Large centred text. The 30 sp line height leaves room for wrapped lines
                        // in Urdu, Sindhi or Pashto.
                        Text(
                            text = qText,
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Black,
                            textAlign = TextAlign.Center,
                            lineHeight = 30.sp
                        )

                        // Calls onRepeatQuestion, the same callback the mic circle below calls
                        // when tapped.
                        TextButton(
                            onClick = onRepeatQuestion,
                            colors = ButtonDefaults.textButtonColors(contentColor = DatapointCyan)
                        ) {
                            // Speaker icon sized to match the small label beside it.
                            Icon(
                                Icons.Default.VolumeUp,
                                contentDescription = "Repeat",
                                modifier = Modifier.size(16.dp)
                            )
                            // Gap between the icon and the label inside the button content.
                            Spacer(Modifier.width(6.dp))
                            // The label is localized for each AppLanguage, unlike the speaking
                            // badge above.
                            Text(
                                text = when (language) {
                                    // Urdu label for replaying the question.
                                    AppLanguage.URDU -> "دوبارہ سنیں"
                                    // Sindhi label for replaying the question.
                                    AppLanguage.SINDHI -> "ٻيهر ٻڌو"
                                    // Pashto label for replaying the question.
                                    AppLanguage.PASHTO -> "بیا واورئ"
                                    // English label for replaying the question.
                                    AppLanguage.ENGLISH -> "Listen Again"
                                },
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }

                // ── Microphone Visualizer ─────────────────────────────────────
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Waveform bars
                    Box(
                        modifier = Modifier.height(36.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The surrounding Box keeps a fixed 36 dp height even when the bars are
                        // hidden, so the mic button does not move when listening starts or stops.
                        if (isListening) {
                            // The bars are spaced 5 dp apart and centred vertically, so they grow
                            // up and down from the middle.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(5.dp)
                            ) {
                                // Each value is a fraction of the 36 dp box: 0.25 gives 9 dp and
                                // 1.0 gives the full 36 dp.
                                barHeights.forEach { heightScale ->
                                    Box(
                                        modifier = Modifier
                                            .width(5.dp)
                                            .fillMaxHeight(heightScale)
                                            .clip(RoundedCornerShape(3.dp))
                                            .background(DatapointAccent)
                                    )
                                }
                            }
                        }
                    }

                    // While listening the circle grows from 78 to 90 dp and pulses by pulseScale.
                    // Tapping it replays the question through onRepeatQuestion; it does not start
                    // listening.
                    Box(
                        modifier = Modifier
                            .size(if (isListening) 90.dp else 78.dp)
                            .scale(if (isListening) pulseScale else 1f)
                            .clip(CircleShape)
                            .background(
                                Brush.radialGradient(
                                    when {
                                        // The colour checks listening before speaking, but the
                                        // icon below checks speaking first. With both flags set
                                        // you get a red circle with a speaker icon.
                                        isListening -> listOf(Color(0xFFEF4444), Color(0xFFDC2626))
                                        // The speaking colours are used only when not listening.
                                        // Idle falls to the accent-to-primary gradient.
                                        isSpeaking -> listOf(DatapointCyan, DatapointAccent)
                                        else -> listOf(DatapointAccent, DatapointPrimary)
                                    }
                                )
                            )
                            .border(2.dp, Color.White.copy(alpha = 0.3f), CircleShape)
                            .clickable { onRepeatQuestion() },
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon picks speaker, mic or outlined mic with speaking taking
                        // priority. The content description is the same for all three.
                        Icon(
                            imageVector = when {
                                // Speaking wins over listening for the icon, the reverse of the
                                // gradient order.
                                isSpeaking -> Icons.Default.VolumeUp
                                // Filled mic while listening; the outlined mic marks the idle
                                // state.
                                isListening -> Icons.Default.Mic
                                else -> Icons.Default.MicNone
                            },
                            contentDescription = "Microphone",
                            modifier = Modifier.size(36.dp),
                            tint = Color.White
                        )
                    }

                    // This status line is in Urdu for every selected language. The branches are
                    // checked in order, so speaking hides every listening message.
                    Text(
                        text = when {
                            // First match wins: while speaking the user is asked to listen, even
                            // if isListening is also true.
                            isSpeaking -> "سنیں..."
                            // Phone questions get their own listening prompt asking for the whole
                            // number. The check reads expectedType through ?. so a null question
                            // falls to the generic prompt.
                            isListening && currentQuestion?.expectedType == AnswerType.PHONE ->
                                "آرام سے پورا نمبر بولیں، ایپ سن رہی ہے..."

                            // The generic listening prompt for every non-phone question.
                            isListening -> "بولیں، آواز ریکارڈ ہو رہی ہے..."
                            else -> "بولنے کیلئے مائیک دبائیں"
                        },
                        color = if (isListening) DatapointEmerald else DatapointCyan,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )

                    // The live transcript shows only while listening and when something has been
                    // recognized. It disappears as soon as listening ends, even if text remains.
                    if (partialSpeechText.isNotEmpty() && isListening) {
                        // A tinted accent card so the partial transcript stands apart from the
                        // question card.
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(12.dp),
                            color = DatapointAccent.copy(alpha = 0.15f),
                            border = BorderStroke(1.dp, DatapointAccent.copy(alpha = 0.4f))
                        ) {
                            Text(
                                text = "\u201c$partialSpeechText\u201d",
                                modifier = Modifier.padding(12.dp),
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }

                // Speech failed recovery prompt
                if (speechFailed) {
                    // The amber banner appears only when the caller reports failed recognition. It
                    // does not clear the field or change the input mode itself.
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        color = DatapointAmber.copy(alpha = 0.15f),
                        border = BorderStroke(1.dp, DatapointAmber.copy(alpha = 0.4f))
                    ) {
                        // Icon and message sit side by side inside the banner padding.
                        Row(
                            modifier = Modifier.padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Decorative edit icon; a null content description keeps it out of
                            // accessibility readouts.
                            Icon(
                                imageVector = Icons.Default.Edit,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = DatapointAmber
                            )
                            // The message is localized for all four languages, unlike the status
                            // line above.
                            Text(
                                text = when (language) {
                                    // Urdu recovery message.
                                    AppLanguage.URDU -> "آواز واضح نہیں ہے؟ نیچے دستی لکھیں یا بٹن منتخب کریں"
                                    // Sindhi recovery message.
                                    AppLanguage.SINDHI -> "آواز واضح ناهي؟ هيٺ لکو يا بٽڻ چونڊيو"
                                    // Pashto recovery message.
                                    AppLanguage.PASHTO -> "غږ واضح نه دی؟ لاندې ولیکئ یا تڼۍ وټاکئ"
                                    // English recovery message.
                                    AppLanguage.ENGLISH -> "Voice not clear? Please type manually or pick an option below."
                                },
                                color = Color(0xFFFDE68A),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }

                // ── Manual Input Panel ────────────────────────────────────────
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(22.dp),
                    color = DatapointCardBg,
                    border = BorderStroke(1.dp, DatapointBorder.copy(alpha = 0.6f))
                ) {
                    // Holds the header row, the type-specific controls and, for non-yes/no
                    // questions, the text field with its confirm button.
                    Column(
                        modifier = Modifier.padding(18.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp)
                    ) {
                        // Title group on one side, Skip button on the other.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Groups the keyboard icon with the bilingual title.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                // Decorative keyboard icon with no content description.
                                Icon(
                                    imageVector = Icons.Default.Keyboard,
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = DatapointCyan
                                )
                                // Bilingual fixed title shown for every selected language.
                                Text(
                                    text = "دستی اندراج / Manual Input",
                                    color = Color.White,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Black
                                )
                            }
                            // Skip calls onSkipQuestion directly; no answer is submitted. Its
                            // label comes from the shared skipButtonContent.
                            TextButton(onClick = onSkipQuestion, content = `ComposableSingletons$VoiceInterviewScreenKt`.skipButtonContent)
                        }

                        // Branches on the expected answer type. A null question gives a null type
                        // and lands in else. In the YES_NO, PHONE and NUMBER branches
                        // currentQuestion is therefore known to be non-null, which is why they
                        // read answerKey without ?.
                        when (currentQuestion?.expectedType) {
                            // ── YES/NO — Large Yes / No buttons ───────────────
                            AnswerType.YES_NO -> {
                                // Two equal-width buttons share the row through weight(1f).
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                                ) {
                                    // Yes sends the literal string "true" under the question's
                                    // answerKey and moves nothing else. The text field is hidden
                                    // for this type.
                                    Button(
                                        onClick = { onManualSubmit(currentQuestion.answerKey, "true") },
                                        modifier = Modifier
                                            .weight(1f)
                                            .height(52.dp),
                                        shape = RoundedCornerShape(14.dp),
                                        colors = ButtonDefaults.buttonColors(containerColor = DatapointEmerald),
                                        content = `ComposableSingletons$VoiceInterviewScreenKt`.yesButtonContent
                                    )
                                    // No sends the literal string "false". The slate container
                                    // colour keeps it visually secondary to Yes.
                                    Button(
                                        onClick = { onManualSubmit(currentQuestion.answerKey, "false") },
                                        modifier = Modifier
                                            .weight(1f)
                                            .height(52.dp),
                                        shape = RoundedCornerShape(14.dp),
                                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF334155)),
                                        content = `ComposableSingletons$VoiceInterviewScreenKt`.noButtonContent
                                    )
                                }
                            }

                            // ── PHONE — Progressive builder with network prefix chips ─
                            AnswerType.PHONE -> {
                                // Digits from speech take priority; typed or chip-set text is
                                // shown only while accumulatedPhone is empty. Once speech supplies
                                // any digits, later typing changes the field but not this display.
                                val phoneDisplay = accumulatedPhone.ifEmpty { manualTextInput }
                                // Complete means at least 11 characters, counting any non-digits.
                                // "03001234567" is 11 and turns the border and counter emerald; 10
                                // characters stays amber.
                                val isComplete = phoneDisplay.length >= 11

                                // The border colour reflects isComplete, cyan until 11 characters
                                // are reached.
                                Surface(
                                    modifier = Modifier.fillMaxWidth(),
                                    shape = RoundedCornerShape(16.dp),
                                    color = DatapointPrimary,
                                    border = BorderStroke(
                                        1.5.dp,
                                        if (isComplete) DatapointEmerald else DatapointCyan
                                    )
                                ) {
                                    // Stacks the label row, the large number and the optional
                                    // "speak remaining" button.
                                    Column(
                                        modifier = Modifier.padding(14.dp),
                                        verticalArrangement = Arrangement.spacedBy(8.dp),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // The label sits on one side and the digit counter on the
                                        // other.
                                        Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            horizontalArrangement = Arrangement.SpaceBetween,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // Bilingual label shown for every selected language.
                                            Text(
                                                text = "📱 موبائل نمبر / Phone Number",
                                                color = DatapointCyan,
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.Bold
                                            )
                                            // Shows the current length against 11, for example "7
                                            // / 11". It uses the same length check as isComplete
                                            // for its colour.
                                            Text(
                                                text = "${phoneDisplay.length} / 11 ہندسے",
                                                color = if (isComplete) DatapointEmerald else DatapointAmber,
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.Black
                                            )
                                        }
                                        // An empty display shows an Urdu prompt in place of the
                                        // number. Letter spacing makes the digits easier to read
                                        // back.
                                        Text(
                                            text = if (phoneDisplay.isEmpty()) "آرام سے نمبر بولیں..." else phoneDisplay,
                                            color = Color.White,
                                            fontSize = 22.sp,
                                            fontWeight = FontWeight.Black,
                                            letterSpacing = 2.sp
                                        )
                                        // Offered only for a partial number: hidden before any
                                        // digit arrives and once 11 are reached. Tapping asks the
                                        // caller, through onListenMoreDigits, to capture more
                                        // digits.
                                        if (!isComplete && phoneDisplay.isNotEmpty()) {
                                            // Full-width yellow button so it stands out from the
                                            // number display.
                                            Button(
                                                onClick = onListenMoreDigits,
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .height(44.dp),
                                                shape = RoundedCornerShape(12.dp),
                                                colors = ButtonDefaults.buttonColors(
                                                    containerColor = DatapointYellow,
                                                    contentColor = DatapointBlack
                                                ),
                                                content = `ComposableSingletons$VoiceInterviewScreenKt`.speakRemainingButtonContent
                                            )
                                        }
                                    }
                                }

                                // Bilingual caption for the prefix chips below.
                                Text(
                                    text = "فوری نیٹ ورک کوڈ / Quick Network Code:",
                                    color = DatapointTextSecondary,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                // A horizontal lazy row so all fourteen prefixes fit on a narrow
                                // screen by scrolling.
                                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                    // Tapping a prefix replaces whatever is in the field with that
                                    // prefix and submits nothing. The user then types or speaks
                                    // the rest; the effect at the top lets spoken digits take over
                                    // if they begin with the prefix.
                                    items(PAK_NETWORK_PREFIXES) { prefix ->
                                        Box(
                                            modifier = Modifier
                                                .clip(RoundedCornerShape(10.dp))
                                                .background(DatapointSurface)
                                                .clickable { manualTextInput = prefix }
                                                .padding(horizontal = 14.dp, vertical = 8.dp)
                                        ) {
                                            // The chip shows the bare prefix string.
                                            Text(
                                                text = prefix,
                                                color = Color.White,
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.Bold
                                            )
                                        }
                                    }
                                }
                            }

                            // Only the experienceYears key gets quick chips. Any other numeric
                            // question shows just the number-keyboard field below.
                            AnswerType.NUMBER -> {
                                // Matched against the literal key; any other answerKey skips the
                                // chips.
                                if (currentQuestion.answerKey == "experienceYears") {
                                    // Bilingual caption for the year chips.
                                    Text(
                                        text = "فوری سال منتخب کریں / Quick Years:",
                                        color = DatapointTextSecondary,
                                        fontSize = 11.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    // Horizontal row of year chips, one per entry in
                                    // EXPERIENCE_OPTIONS.
                                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                        // Each chip submits its year string at once, bypassing the
                                        // text field and the Confirm button.
                                        items(EXPERIENCE_OPTIONS) { years ->
                                            Box(
                                                modifier = Modifier
                                                    .clip(RoundedCornerShape(10.dp))
                                                    .background(DatapointSurface)
                                                    .clickable { onManualSubmit(currentQuestion.answerKey, years) }
                                                    .padding(horizontal = 14.dp, vertical = 8.dp)
                                            ) {
                                                // The label is the same string that gets submitted.
                                                Text(
                                                    text = years,
                                                    color = Color.White,
                                                    fontSize = 12.sp,
                                                    fontWeight = FontWeight.Bold
                                                )
                                            }
                                        }
                                    }
                                }
                            }

                            else -> {
                                // Both "address" and "city" keys get the same city chips, and
                                // tapping one submits the bare city name.
                                if (currentQuestion?.answerKey == "address" || currentQuestion?.answerKey == "city") {
                                    // Bilingual caption for the city chips.
                                    Text(
                                        text = "مشہور شہر / Popular Cities:",
                                        color = DatapointTextSecondary,
                                        fontSize = 11.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    // Horizontal row of city chips.
                                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                        // One chip per entry in COMMON_CITIES.
                                        items(COMMON_CITIES) { city ->
                                            Box(
                                                modifier = Modifier
                                                    .clip(RoundedCornerShape(10.dp))
                                                    .background(DatapointSurface)
                                                    .clickable {
                                                        // In this else branch the question can be null, so
                                                        // the submit is guarded here.
                                                        if (currentQuestion != null) {
                                                            // Submits the city under whichever of the two keys
                                                            // is current.
                                                            onManualSubmit(currentQuestion.answerKey, city)
                                                        }
                                                    }
                                                    .padding(horizontal = 14.dp, vertical = 8.dp)
                                            ) {
                                                // The label is the same city string that gets
                                                // submitted.
                                                Text(
                                                    text = city,
                                                    color = Color.White,
                                                    fontSize = 12.sp,
                                                    fontWeight = FontWeight.Bold
                                                )
                                            }
                                        }
                                    }
                                }
                                // Comparing the key with "skill" is only true when currentQuestion
                                // is non-null, so the chip click below can read answerKey
                                // directly.
                                if (currentQuestion?.answerKey == "skill") {
                                    // Bilingual caption for the trade chips.
                                    Text(
                                        text = "مشہور ہنر / Common Trades:",
                                        color = DatapointTextSecondary,
                                        fontSize = 11.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    // Horizontal row of trade chips.
                                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                        // Each trade chip submits its label, such as "Mason
                                        // (Mistri)", exactly as written.
                                        items(COMMON_SKILLS) { skill ->
                                            Box(
                                                modifier = Modifier
                                                    .clip(RoundedCornerShape(10.dp))
                                                    .background(DatapointSurface)
                                                    .clickable { onManualSubmit(currentQuestion.answerKey, skill) }
                                                    .padding(horizontal = 14.dp, vertical = 8.dp)
                                            ) {
                                                // The label is the same string that gets submitted.
                                                Text(
                                                    text = skill,
                                                    color = Color.White,
                                                    fontSize = 12.sp,
                                                    fontWeight = FontWeight.Bold
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The free-text field and Confirm appear for every case except YES_NO,
                        // including a null question and the phone, number and chip-based
                        // questions.
                        if (currentQuestion?.expectedType != AnswerType.YES_NO) {
                            // Bound to manualTextInput, which prefix chips, spoken phone digits
                            // and both submit paths also write.
                            OutlinedTextField(
                                value = manualTextInput,
                                onValueChange = { manualTextInput = it },
                                modifier = Modifier.fillMaxWidth(),
                                placeholder = {
                                    Text(
                                        text = when (currentQuestion?.answerKey) {
                                            "phoneNumber" -> "موبائل نمبر درج کریں (e.g. 03001234567)"
                                            "address" -> "شہر یا محلہ لکھیں (e.g. Karachi, Saddar)"
                                            "name" -> "پورا نام لکھیں (e.g. Muhammad Aslam)"
                                            "skill" -> "پیشہ یا ہنر درج کریں (e.g. Electrician)"
                                            "experienceYears" -> "تجربے کے سال لکھیں (e.g. 5)"
                                            else -> "یہاں لکھیں..."
                                        },
                                        color = Color(0xFF64748B),
                                        fontSize = 12.sp
                                    )
                                },
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = when (currentQuestion?.expectedType) {
                                        // The keyboard type only changes the on-screen keyboard
                                        // layout; the field still accepts any characters, and
                                        // nothing here checks the value.
                                        AnswerType.PHONE -> KeyboardType.Phone
                                        // Number questions get a numeric keyboard. Other types,
                                        // including null, fall to text.
                                        AnswerType.NUMBER -> KeyboardType.Number
                                        else -> KeyboardType.Text
                                    },
                                    imeAction = ImeAction.Done
                                ),
                                keyboardActions = KeyboardActions(
                                    onDone = {
                                        controller?.hide()
                                        if (manualTextInput.isNotBlank() && currentQuestion != null) {
                                            // The keyboard Done key does the same as the Confirm
                                            // button: hide the keyboard, then submit the untrimmed
                                            // text if it is not blank. Blank input only hides the
                                            // keyboard.
                                            onManualSubmit(currentQuestion.answerKey, manualTextInput)
                                            // Clearing stops a second Done from sending the same
                                            // value again before the caller moves to the next
                                            // question.
                                            manualTextInput = ""
                                        }
                                    }
                                ),
                                singleLine = true,
                                shape = RoundedCornerShape(14.dp),
                                colors = datapointFieldColors()
                            )

                            // Enabled only for non-blank text. The click repeats the blank and
                            // null-question checks before submitting.
                            Button(
                                onClick = {
                                    controller?.hide()
                                    if (manualTextInput.isNotBlank() && currentQuestion != null) {
                                        // The value goes through exactly as typed, surrounding
                                        // spaces included, under the current answerKey.
                                        onManualSubmit(currentQuestion.answerKey, manualTextInput)
                                        // Cleared after submitting. The remember key on
                                        // currentQuestionIndex also resets the field when the
                                        // caller advances.
                                        manualTextInput = ""
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(52.dp),
                                enabled = manualTextInput.isNotBlank(),
                                shape = RoundedCornerShape(16.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = DatapointYellow,
                                    contentColor = DatapointBlack,
                                    disabledContainerColor = Color(0xFF1E293B),
                                    disabledContentColor = Color(0xFF64748B)
                                ),
                                elevation = ButtonDefaults.buttonElevation(
                                    defaultElevation = 6.dp,
                                    pressedElevation = 2.dp
                                )
                            ) {
                                // The tint follows the same isNotBlank test as enabled, so the
                                // icon matches the button's disabled colours.
                                Icon(
                                    imageVector = Icons.Default.Check,
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                    tint = if (manualTextInput.isNotBlank()) DatapointBlack else Color(0xFF64748B)
                                )
                                // Gap between the check icon and the label.
                                Spacer(Modifier.width(8.dp))
                                // The label colour uses the same isNotBlank switch as the icon and
                                // the disabled colours.
                                Text(
                                    text = "تصدیق کریں اور آگے بڑھیں / Confirm & Next",
                                    color = if (manualTextInput.isNotBlank()) DatapointBlack else Color(0xFF64748B),
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Black
                                )
                            }
                        }
                    }
                }

                // Extra space at the end of the scroll so the Confirm button does not sit flush
                // against the bottom edge.
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}
