/*
 * Drives the tool step of registration in two modes held by cameraOpen: a Yes/No question, then a
 * live camera preview with a capture button and a list of photos already taken. Yes switches the
 * local mode and tells the caller; No only tells the caller and leaves the question on screen. In
 * camera mode the preview is bound through bindCameraUseCases, whose callback stores the
 * ImageCapture that CapturePhotoButton is given. Each path that the capture button reports goes to
 * onPhotoCaptured. The list shown comes only from photosTaken, so a new photo appears once the
 * caller passes an updated list back in.
 */
package com.lorsania.skillworker.ui.screens

import androidx.camera.core.ImageCapture
import androidx.camera.view.PreviewView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.lorsania.skillworker.data.models.AppLanguage
import com.lorsania.skillworker.ui.components.DatapointHeader
import com.lorsania.skillworker.ui.theme.DatapointBlack
import com.lorsania.skillworker.ui.theme.DatapointBorder
import com.lorsania.skillworker.ui.theme.DatapointCoral
import com.lorsania.skillworker.ui.theme.DatapointCyan
import com.lorsania.skillworker.ui.theme.DatapointEmerald
import com.lorsania.skillworker.ui.theme.DatapointSurface
import com.lorsania.skillworker.ui.theme.DatapointTextSecondary
import com.lorsania.skillworker.ui.theme.DatapointYellow
import com.lorsania.skillworker.ui.theme.HighTechGradient
import java.io.File

/**
 * Asks whether the worker has own tools. No goes straight to [onHasTools] (false); Yes reports
 * true and opens the camera, where each capture is written to a file and its path goes to
 * [onPhotoCaptured]. [photosTaken] (the profile's tool photo paths) is listed and counted, and
 * Done calls [onDone].
 */
@Composable
fun ToolPhotosScreen(
    language: AppLanguage,
    onHasTools: (Boolean) -> Unit,
    onPhotoCaptured: (path: String) -> Unit,
    onDone: () -> Unit,
    photosTaken: List<String>
) {
    // Read during composition because the AndroidView factory runs outside composition and still
    // needs the owner to bind the camera to.
    val lifecycleOwner = LocalLifecycleOwner.current

    // Photos already in the profile mean the question was answered Yes before.
    var cameraOpen    by remember { mutableStateOf(photosTaken.isNotEmpty()) }
    // Null until the bind callback hands over the use case, and passed to CapturePhotoButton as it
    // stands, null or not.
    var imageCapture by remember { mutableStateOf<ImageCapture?>(null) }

    // Each prompt and button label uses the same exhaustive switch on language.
    val question = when (language) {
        AppLanguage.URDU   -> "کیا آپ کے پاس اپنے کام کے اوزار موجود ہیں؟"
        AppLanguage.SINDHI -> "ڇا توهان وٽ پنهنجا ڪم جا اوزار آهن؟"
        AppLanguage.PASHTO -> "ایا تاسو خپل د کار وسایل لرئ؟"
        AppLanguage.ENGLISH -> "Do you have your own tools for work?"
    }

    val instruction = when (language) {
        AppLanguage.URDU   -> "اپنے اوزاروں کی تصاویر لیں"
        AppLanguage.SINDHI -> "پنهنجن اوزارن جون تصويرون وٺو"
        AppLanguage.PASHTO -> "د خپلو وسایلو انځورونه واخلئ"
        AppLanguage.ENGLISH -> "Take photos of your tools"
    }

    val yesLabel = when (language) {
        AppLanguage.URDU   -> "جی ہاں / Yes"
        AppLanguage.SINDHI -> "ها / Yes"
        AppLanguage.PASHTO -> "هو / Yes"
        AppLanguage.ENGLISH -> "Yes"
    }

    val noLabel = when (language) {
        AppLanguage.URDU   -> "نہیں / No"
        AppLanguage.SINDHI -> "نه / No"
        AppLanguage.PASHTO -> "نه / No"
        AppLanguage.ENGLISH -> "No"
    }

    val doneLabel = when (language) {
        AppLanguage.URDU   -> "مکمل / Done"
        AppLanguage.SINDHI -> "مڪمل / Done"
        AppLanguage.PASHTO -> "بشپړ / Done"
        AppLanguage.ENGLISH -> "Done"
    }

    Scaffold(
        topBar = {
            DatapointHeader(
                language = language,
                locked = true,
                subtitle = "اوزار کی تصاویر / Tool Photos"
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
            // cameraOpen is remembered without a key, so its start value from photosTaken is read
            // only at first composition; a later change to the list does not open or close the
            // camera. Nothing in this screen sets it back to false.
            if (!cameraOpen) {
                // ── Has-tools question ─────────────────────────────
                Column(
                    modifier = Modifier.fillMaxSize().padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(question, color = Color.White, fontSize = 20.sp,
                         fontWeight = FontWeight.Black, textAlign = TextAlign.Center)
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Local state switches before the callback, so the camera appears even if
                        // the caller keeps this screen showing.
                        Button(
                            onClick = { cameraOpen = true; onHasTools(true) },
                            modifier = Modifier.weight(1f).height(56.dp),
                            shape = RoundedCornerShape(16.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = DatapointEmerald)
                        ) {
                            `ComposableSingletons$ToolPhotosScreenKt`.checkIcon()
                            Spacer(Modifier.width(6.dp))
                            Text(yesLabel, color = Color.White, fontWeight = FontWeight.Black)
                        }
                        // No leaves cameraOpen false, so the question stays on screen unless
                        // onHasTools(false) moves the caller elsewhere.
                        Button(
                            onClick = { onHasTools(false) },
                            modifier = Modifier.weight(1f).height(56.dp),
                            shape = RoundedCornerShape(16.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = DatapointCoral)
                        ) {
                            `ComposableSingletons$ToolPhotosScreenKt`.closeIcon()
                            Spacer(Modifier.width(6.dp))
                            Text(noLabel, color = Color.White, fontWeight = FontWeight.Black)
                        }
                    }
                }
            } else {
                // ── Camera + taken photos ──────────────────────────
                Column(modifier = Modifier.fillMaxSize()) {
                    // The factory runs only when the AndroidView is created, not on recomposition,
                    // so the camera is bound once each time camera mode is entered. weight(1f)
                    // gives the preview all the height left over by the bottom panel.
                    AndroidView(
                        factory = { ctx ->
                            val previewView = PreviewView(ctx)
                            bindCameraUseCases(ctx, lifecycleOwner, previewView, "ToolPhotos") { imageCapture = it }
                            previewView
                        },
                        modifier = Modifier.fillMaxWidth().weight(1f)
                    )

                    // clip comes before background so the fill gets the rounded top corners, and
                    // border is given the same shape so the outline matches.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
                            .background(DatapointSurface)
                            .border(1.dp, DatapointBorder,
                                RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
                            .padding(20.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(instruction, color = DatapointCyan, fontSize = 13.sp,
                             fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                        // The count is photosTaken.size, so three stored paths read "📷 3 photos
                        // taken" in English.
                        Text("📷 ${photosTaken.size} " + when (language) {
                            AppLanguage.URDU   -> "تصاویر لی گئیں"
                            AppLanguage.SINDHI -> "تصويرون ورتيون ويون"
                            AppLanguage.PASHTO -> "انځورونه واخیستل شول"
                            AppLanguage.ENGLISH -> "photos taken"
                        }, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Black)
                        // Only File(path).name is shown, so "a/b/tool_1.jpg" is listed as
                        // "tool_1.jpg"; no file is opened.
                        photosTaken.forEach { path ->
                            Text(File(path).name, color = DatapointTextSecondary, fontSize = 11.sp)
                        }

                        // imageCapture may still be null here before binding completes. "tool" and
                        // the bilingual label are passed as given, and onPhotoCaptured itself is
                        // the photo callback.
                        CapturePhotoButton(language, imageCapture, "tool", "تصویر لیں / Take Photo",
                            containerColor = DatapointYellow, onPhotoTaken = onPhotoCaptured)

                        // Done does not check the photo count, so it calls onDone even when no
                        // photo was taken.
                        OutlinedButton(onClick = onDone,
                            modifier = Modifier.fillMaxWidth().height(48.dp),
                            shape = RoundedCornerShape(14.dp),
                            border = BorderStroke(1.dp, DatapointEmerald)) {
                            Text(doneLabel, color = DatapointEmerald, fontSize = 14.sp,
                                 fontWeight = FontWeight.Black)
                        }
                    }
                }
            }
        }
    }
}
