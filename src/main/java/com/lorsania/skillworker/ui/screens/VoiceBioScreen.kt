/*
 * Shows a full-screen prompt that asks the user to record a short spoken introduction, with titles
 * chosen by the selected language. Recording state is owned by the caller: the screen only reads
 * isRecording and reports taps through onStartRecording and onStopRecording. While the flag is
 * true, a local coroutine counts elapsed seconds, shows them as a countdown label, and asks the
 * caller to stop once 15 seconds pass. The round mic button pulses and switches colour and icon
 * with the flag, and the "Start Recording" button appears only while idle.
 */
package com.lorsania.skillworker.ui.screens

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicNone
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.unit.times
import com.lorsania.skillworker.data.models.AppLanguage
import kotlinx.coroutines.delay

@Composable
fun VoiceBioScreen(
    language: AppLanguage,
    isRecording: Boolean,
    onStartRecording: () -> Unit,
    onStopRecording: () -> Unit
) {
    // Seconds elapsed in the current recording, from 0 to 15; it is only displayed while
    // isRecording is true, so a stale value after stopping is never shown.
    var timer by remember { mutableStateOf(0) }

    // Keyed on isRecording, so the effect restarts on every change of the flag; when the flag
    // turns false, the running loop is cancelled and onStopRecording is not called from here.
    LaunchedEffect(isRecording) {
        if (isRecording) {
            // Resets the count so a second recording starts again from 00:00 instead of continuing
            // from the last value.
            timer = 0
            // Fifteen one-second ticks give the 15-second limit; after the last tick, timer is 15
            // and the caller is told to stop, which should turn isRecording false and end this
            // effect.
            while (timer < 15) {
                delay(1000)
                timer++
            }
            onStopRecording()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF1A1614)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = when (language) {
                    AppLanguage.URDU -> "اپنا تعارف ریکارڈ کریں"
                    AppLanguage.SINDHI -> "پنهنجو تعارف رڪارڊ ڪريو"
                    AppLanguage.PASHTO -> "خپل ځان معرفي کړئ"
                    AppLanguage.ENGLISH -> "Record your Voice Bio"
                },
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            Text(
                text = when (language) {
                    AppLanguage.URDU -> "اپنے بارے میں بتائیں تاکہ کلائنٹس آپ کو پہچان سکیں"
                    AppLanguage.SINDHI -> "پنهنجي باري ۾ ٻڌايو ته جيئن ڪلائنٽ توهان کي سڃاڻي سگهن"
                    AppLanguage.PASHTO -> "موږ ته د خپل ځان په اړه ووایاست ترڅو پیرودونکي تاسو ښه وپیژني"
                    AppLanguage.ENGLISH -> "Tell us about yourself so clients can know you better"
                },
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 18.sp,
                textAlign = TextAlign.Center
            )

            // Together with the column's 32dp spacing on both sides, this spacer leaves 96dp
            // between the subtitle and the mic button.
            Spacer(modifier = Modifier.height(32.dp))

            // Recording Button with Pulse Effect
            val infiniteTransition = rememberInfiniteTransition()
            // When idle, the target equals the initial value, so scale stays at 1 and there is no
            // visible pulse; when recording, it moves linearly from 1 to 1.2 over 1000ms and back.
            val scale by infiniteTransition.animateFloat(
                initialValue = 1f,
                targetValue = if (isRecording) 1.2f else 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(1000, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse
                )
            )

            // Padding comes after clip and background, so the 120dp circle keeps its size and the
            // pulse only insets the inner button: at scale 1.2, the padding is 0.2 × 60 = 12dp per
            // side, leaving a 96dp button.
            Box(
                modifier = Modifier
                    .size(120.dp)
                    .clip(CircleShape)
                    .background(if (isRecording) Color(0xFFEF5350) else Color(0xFFFFA000))
                    .padding(if (isRecording) (scale - 1f) * 60.dp else 0.dp),
                contentAlignment = Alignment.Center
            ) {
                // A single tap target that toggles: it starts recording when idle and stops it
                // early when recording.
                IconButton(
                    onClick = { if (!isRecording) onStartRecording() else onStopRecording() },
                    modifier = Modifier.fillMaxSize()
                ) {
                    Icon(
                        imageVector = if (isRecording) Icons.Default.Mic else Icons.Default.MicNone,
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                        tint = Color.White
                    )
                }
            }

            if (isRecording) {
                // padStart keeps two digits, so timer 7 shows "00:07 / 00:15"; the minutes part is
                // fixed because the count never passes 15.
                Text(
                    text = "00:${timer.toString().padStart(2, '0')} / 00:15",
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium
                )
            } else {
                // Offers a second way to start that calls the same callback as the round button;
                // it is hidden while recording, so stopping is only possible through the round
                // button or the 15-second limit.
                Button(
                    onClick = onStartRecording,
                    shape = RoundedCornerShape(28.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White
                    ),
                ) {
                    Text(
                        text = when (language) {
                            AppLanguage.URDU -> "ریکارڈنگ شروع کریں"
                            AppLanguage.SINDHI -> "رڪارڊنگ شروع ڪريو"
                            AppLanguage.PASHTO -> "ثبت پیل کړئ"
                            AppLanguage.ENGLISH -> "Start Recording"
                        },
                        color = Color.Black,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
