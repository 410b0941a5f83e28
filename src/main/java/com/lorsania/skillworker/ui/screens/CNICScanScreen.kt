/*
 * Scans an identity card with the back camera and turns the recognized text into a CNICData for
 * the caller. A CameraX preview, a capture use case and a frame analyzer are bound to the screen's
 * lifecycle, and while isScanning is true each analyzed frame goes through runOCR, which scores
 * regex matches for a card number, a name and an address. The screen keeps a result only when the
 * number was found, and that result switches the bottom panel to a preview with a confirm button
 * that hands it to onCNICScanned. A manual dialog builds CNICData from typed fields instead, and
 * the skip button calls onSkipped. The single-thread executor that runs the analyzer is shut down
 * when the screen leaves composition.
 */
package com.lorsania.skillworker.ui.screens

import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.lorsania.skillworker.data.models.AppLanguage
import com.lorsania.skillworker.ui.theme.DatapointAccent
import com.lorsania.skillworker.ui.theme.DatapointAmber
import com.lorsania.skillworker.ui.theme.DatapointBlack
import com.lorsania.skillworker.ui.theme.DatapointBorder
import com.lorsania.skillworker.ui.theme.DatapointCyan
import com.lorsania.skillworker.ui.theme.DatapointEmerald
import com.lorsania.skillworker.ui.theme.DatapointSurface
import com.lorsania.skillworker.ui.theme.DatapointTextSecondary
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

// ============================================================
// CNICScanScreen — Live OCR + Auto Extract
// CameraX + ML Kit Text Recognition
// ============================================================

@Composable
fun CNICScanScreen(
    language      : AppLanguage,
    onCNICScanned : (CNICData) -> Unit,
    onSkipped     : () -> Unit
) {
    // The camera is bound to this owner below, so CameraX starts and stops the camera as the
    // owner's lifecycle moves.
    val lifecycleOwner = LocalLifecycleOwner.current
    // remember keeps one executor across recompositions, so the analyzer runs off the main thread
    // and sees frames one at a time; the DisposableEffect at the end shuts it down.
    val execService = remember { Executors.newSingleThreadExecutor() }

    // Gates the analyzer: while true, frames go to OCR; the confirm button and the manual submit
    // set it false, after which frames are closed unread.
    var isScanning    by remember { mutableStateOf(true) }
    // Null means no usable result yet; a non-null value switches the bottom panel. Only the OCR
    // callback writes it and never with null, so a later accepted frame replaces an earlier one.
    var scannedData   by remember { mutableStateOf<CNICData?>(null) }
    // Score of the result now held in scannedData, written together with it.
    var scanScore     by remember { mutableIntStateOf(0) }
    // Stays null until the camera provider is ready and the capture use case is built.
    var imageCapture by remember { mutableStateOf<ImageCapture?>(null) }
    // Shows the manual entry dialog; it is cleared by dismiss, cancel and submit.
    var showManualDialog by remember { mutableStateOf(false) }

    // Manual input fields
    var manualName  by remember { mutableStateOf("") }
    // These are remembered at screen level, so cancelling the dialog and opening it again shows
    // the text typed before.
    var manualCNIC  by remember { mutableStateOf("") }
    var manualAddr  by remember { mutableStateOf("") }

    // The when is an expression, so it must cover every AppLanguage value.
    val title = when (language) {
        AppLanguage.URDU   -> "شناختی کارڈ اسکین"
        AppLanguage.SINDHI -> "سڃاڻپ ڪارڊ اسڪين"
        AppLanguage.PASHTO -> "د شناختي کارت سکین"
        AppLanguage.ENGLISH -> "CNIC Scan"
    }

    // Picked the same way as the title.
    val instruction = when (language) {
        AppLanguage.URDU   -> "شناختی کارڈ کیمرے کے سامنے سیدھا رکھیں یا دستی لکھیں"
        AppLanguage.SINDHI -> "سڃاڻپ ڪارڊ ڪئميري جي سامهون سڌو رکو يا دستي لکو"
        AppLanguage.PASHTO -> "شناختي کارت د کیمرې مخې ته مستقیم وساتئ یا لاسي ولیکئ"
        AppLanguage.ENGLISH -> "Hold your CNIC in front of camera or enter manually"
    }

    // Label of the skip button at the bottom of the panel.
    val skipLabel = when (language) {
        AppLanguage.URDU   -> "شناختی کارڈ نہیں ہے (صرف موبائل رابطہ)"
        AppLanguage.SINDHI -> "سڃاڻپ ڪارڊ ناهي (صرف موبائيل رابطو)"
        AppLanguage.PASHTO -> "شناختي کارت نلرم (یوازې موبایل اړیکه)"
        AppLanguage.ENGLISH -> "No CNIC (Mobile Contact Only)"
    }

    // Children are drawn in order: camera preview first, then the card frame, the top panel and
    // the bottom controls on top of it.
    Box(modifier = Modifier.fillMaxSize().background(DatapointBlack)) {

        // CameraX Preview
        AndroidView(
            factory = { ctx ->
                val previewView = PreviewView(ctx)
                val cameraProviderFuture = ProcessCameraProvider.getInstance(ctx)

                cameraProviderFuture.addListener({
                    // The listener runs only after the future has completed, so this get returns
                    // without waiting for the timeout.
                    val cameraProvider = cameraProviderFuture.get(5, TimeUnit.SECONDS)

                    // Preview frames go to the PreviewView's surface, which the AndroidView
                    // factory returns for display.
                    val preview = Preview.Builder().build().also {
                        it.setSurfaceProvider(previewView.surfaceProvider)
                    }

                    // The capture use case favours image quality over latency; it is bound with
                    // the others and kept in state.
                    val capture = ImageCapture.Builder()
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY).build()
                    imageCapture = capture

                    // Image analysis for OCR
                    val analysis = ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build().also { imgAnalysis ->
                            imgAnalysis.setAnalyzer(execService) { imageProxy ->
                                if (isScanning) {
                                    // A result is kept only if score > 2 and a number exists; the
                                    // number alone gives 3, so number only gives 3 and is kept,
                                    // while name plus address without a number gives 2 and is
                                    // dropped. runOCR closes the frame itself.
                                    runOCR(imageProxy) { data, score ->
                                        if (score > 2 && data.cnicNumber.isNotEmpty()) {
                                            scannedData = data
                                            scanScore   = score
                                        }
                                    }
                                } else {
                                    // The frame must be closed so CameraX can deliver the next
                                    // one; with the keep-only-latest strategy an unclosed frame
                                    // holds up analysis.
                                    imageProxy.close()
                                }
                            }
                        }

                    // Only the back camera is used; there is no switch to the front one.
                    val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

                    // Bind CameraX
                    try {
                        // unbindAll clears use cases bound earlier to the process-wide provider,
                        // then preview, capture and analysis are bound together to the lifecycle
                        // owner.
                        cameraProvider.unbindAll()
                        cameraProvider.bindToLifecycle(
                            lifecycleOwner, cameraSelector, preview, capture, analysis
                        )
                    } catch (e: Exception) {
                        // A bind failure is only logged; the preview stays empty, but manual entry
                        // and skip still work.
                        Log.e("CNICScan", "Camera bind error", e)
                    }
                }, ContextCompat.getMainExecutor(ctx))

                previewView
            },
            modifier = Modifier.fillMaxSize()
        )

        // ── Card Frame Overlay ─────────────────────────────────
        Box(
            modifier = Modifier.align(Alignment.Center)
                .fillMaxWidth(0.88f)
                .aspectRatio(1.586f)
                .border(2.5.dp, DatapointAccent, RoundedCornerShape(16.dp))
                .background(Color.Transparent)
        )

        // ── Top Info Panel ─────────────────────────────────────
        CameraInfoPanel(title, instruction, Modifier.align(Alignment.TopCenter))

        // ── Bottom Controls ────────────────────────────────────
        Column(modifier = Modifier.align(Alignment.BottomCenter)
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
            .background(DatapointSurface)
            .border(1.dp, DatapointBorder,
                RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
            .padding(24.dp),
               verticalArrangement = Arrangement.spacedBy(12.dp),
               horizontalAlignment = Alignment.CenterHorizontally) {

                // Scan status
                if (scannedData != null) {
                    // This branch runs only while scannedData is non-null, and nothing sets it
                    // back to null, so the confirm button's `!!` holds; confirming stops scanning
                    // before passing the data on.
                    Text("✅ " + when (language) {
                        AppLanguage.URDU   -> "شناختی کارڈ ڈیٹا مل گیا!"
                        AppLanguage.SINDHI -> "سڃاڻپ ڪارڊ ڊيٽا مليو!"
                        AppLanguage.PASHTO -> "د شناختي کارت ډاټا وموندل شوه!"
                        AppLanguage.ENGLISH -> "CNIC Data Extracted!"
                    },
                         color = DatapointEmerald, fontSize = 16.sp,
                         fontWeight = FontWeight.Black)

                    // Show extracted data preview
                    scannedData?.let { d ->
                        if (d.name.isNotEmpty())
                            // Only non-empty fields are listed; the address is not shown even when
                            // one was read.
                            InfoRow(label = "نام / Name", value = d.name)
                        if (d.cnicNumber.isNotEmpty())
                            InfoRow(label = "CNIC", value = d.cnicNumber)
                    }

                    // Confirm button
                    Button(onClick = {
                        isScanning = false
                        onCNICScanned(scannedData!!)
                    }, modifier = Modifier.fillMaxWidth().height(50.dp),
                       shape = RoundedCornerShape(14.dp),
                       colors = ButtonDefaults.buttonColors(containerColor = DatapointEmerald),
                       content = `ComposableSingletons$CNICScanScreenKt`.confirmButtonContent)

                } else {
                    // Scanning indicator
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        // Shown until the first accepted result arrives.
                        CircularProgressIndicator(modifier = Modifier.size(18.dp),
                            color = DatapointCyan, strokeWidth = 2.dp)
                        Text("کیمرے کے سامنے رکھیں یا دستی درج کریں...",
                            color = DatapointCyan, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    }
                }

                // Manual entry button
                OutlinedButton(onClick = { showManualDialog = true },
                    modifier = Modifier.fillMaxWidth().height(46.dp),
                    shape   = RoundedCornerShape(14.dp),
                    border  = BorderStroke(1.dp, DatapointAccent.copy(0.5f)),
                    content = `ComposableSingletons$CNICScanScreenKt`.manualEntryButtonContent)

                // Skip button
                TextButton(onClick = onSkipped) {
                    // Skipping calls onSkipped directly and leaves isScanning as it is.
                    Text(skipLabel, color = DatapointAmber,
                         fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
        }
    }

    // ── Manual Entry Dialog ────────────────────────────────────
    if (showManualDialog) {
        // Submit closes the dialog, stops scanning and passes the trimmed fields as typed, with no
        // check on the number's format; dismiss and cancel only close the dialog.
        AlertDialog(
            onDismissRequest = { showManualDialog = false },
            containerColor   = DatapointSurface,
            title = `ComposableSingletons$CNICScanScreenKt`.manualDialogTitle,
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // KeyboardType.Number only picks the soft keyboard; the field keeps whatever
                    // text reaches it.
                    OutlinedTextField(value = manualCNIC, onValueChange = { manualCNIC = it },
                        label = `ComposableSingletons$CNICScanScreenKt`.cnicFieldLabel,
                        placeholder = `ComposableSingletons$CNICScanScreenKt`.cnicFieldPlaceholder,
                        modifier = Modifier.fillMaxWidth(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true)
                    OutlinedTextField(value = manualName, onValueChange = { manualName = it },
                        label = `ComposableSingletons$CNICScanScreenKt`.nameFieldLabel, modifier = Modifier.fillMaxWidth(),
                        singleLine = true)
                    OutlinedTextField(value = manualAddr, onValueChange = { manualAddr = it },
                        label = `ComposableSingletons$CNICScanScreenKt`.addressFieldLabel, modifier = Modifier.fillMaxWidth(),
                        singleLine = true)
                }
            },
            confirmButton = {
                Button(onClick = {
                    showManualDialog = false
                    isScanning       = false
                    onCNICScanned(CNICData(
                        name       = manualName.trim(),
                        cnicNumber = manualCNIC.trim(),
                        address    = manualAddr.trim()
                    ))
                }, colors = ButtonDefaults.buttonColors(containerColor = DatapointAccent),
                   content = `ComposableSingletons$CNICScanScreenKt`.submitButtonContent)
            },
            dismissButton = {
                TextButton(onClick = { showManualDialog = false },
                    content = `ComposableSingletons$CNICScanScreenKt`.cancelButtonContent)
            }
        )
    }

    // The Unit key makes this run once; onDispose fires when the screen leaves composition and
    // stops the executor from taking more frames.
    DisposableEffect(Unit) {
        onDispose { execService.shutdown() }
    }
}

// ── ML Kit OCR ─────────────────────────────────────────────────
// One recognizer client serves every analyzed frame. It is made when the first frame arrives.
private val cnicRecognizer by lazy { TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS) }

/**
 * Opt-in is needed because imageProxy.image is an experimental CameraX API.
 */
@OptIn(ExperimentalGetImage::class)
private fun runOCR(
    imageProxy  : ImageProxy,
    onResult    : (CNICData, Int) -> Unit
) {
    // Without a backing image the frame is closed and no result is reported, so the camera can
    // send the next frame.
    val mediaImage = imageProxy.image ?: run { imageProxy.close(); return }
    // Passing the frame's rotation lets the recognizer read the text upright whatever way the
    // device is held.
    val inputImage = InputImage.fromMediaImage(mediaImage,
        imageProxy.imageInfo.rotationDegrees)

    // Recognition is asynchronous; the success listener parses the text and the complete listener
    // closes the frame after success or failure. The frame stays open until then because the image
    // belongs to it. On failure onResult is never called.
    cnicRecognizer.process(inputImage)
        .addOnSuccessListener { visionText ->
            // Parse CNIC from OCR text
            val fullText = visionText.text
            // Score is 3 for a card number, plus 1 each for a name and an address, so it ranges
            // from 0 to 5.
            var score    = 0
            var name     = ""
            var cnic     = ""
            var address  = ""

            // CNIC pattern: XXXXX-XXXXXXX-X
            val cnicRegex = Regex("""(\d{5}-\d{7}-\d)""")
            // Only the first match counts, and only in hyphenated form: "12345-1234567-1" matches,
            // while the same digits without hyphens give an empty number and no points.
            cnic = cnicRegex.find(fullText)?.value ?: ""
            if (cnic.isNotEmpty()) score += 3

            // Name pattern (Latin letters after "Name" or "نام")
            val nameRegex = Regex("""(?:Name|نام)[:\s]+([A-Za-z ]+)""", RegexOption.IGNORE_CASE)
            // The name may start on the line after the label, but the capture takes letters and
            // spaces only, so it ends with its line, and trim removes trailing spaces. IGNORE_CASE
            // affects only the Latin label.
            name = nameRegex.find(fullText)?.groupValues?.getOrNull(1)?.trim() ?: ""
            // One point for a non-empty name after trimming.
            if (name.isNotEmpty()) score++

            // Address pattern
            val addrRegex = Regex("""(?:Address|پتہ|ايڊريس)[:\s]+(.+)""", RegexOption.IGNORE_CASE)
            // `[:\s]+` may cross a line break, but `.+` stops at the end of a line, so the value
            // is the rest of one line: "Address: House 5, Street 2" gives "House 5, Street 2".
            address = addrRegex.find(fullText)?.groupValues?.getOrNull(1)?.trim() ?: ""
            if (address.isNotEmpty()) score++

            onResult(CNICData(name, cnic, address), score)
        }
        .addOnCompleteListener { imageProxy.close() }
}

// ── Info Row ───────────────────────────────────────────────────
@Composable
fun InfoRow(label: String, value: String) {
    // SpaceBetween puts the label at the left edge and the value at the right; top alignment keeps
    // them level when the value wraps.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top) {
        Text(label, color = DatapointTextSecondary, fontSize = 12.sp)
        Text(value, color = Color.White, fontSize = 12.sp,
             fontWeight = FontWeight.Bold)
    }
}
