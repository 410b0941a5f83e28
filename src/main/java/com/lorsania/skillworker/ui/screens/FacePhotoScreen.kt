package com.lorsania.skillworker.ui.screens

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import android.graphics.Matrix
import android.media.FaceDetector
import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.lorsania.skillworker.data.models.AppLanguage
import com.lorsania.skillworker.ui.theme.DatapointAccent
import com.lorsania.skillworker.ui.theme.DatapointAmber
import com.lorsania.skillworker.ui.theme.DatapointBlack
import com.lorsania.skillworker.ui.theme.DatapointBorder
import com.lorsania.skillworker.ui.theme.DatapointCoral
import com.lorsania.skillworker.ui.theme.DatapointCyan
import com.lorsania.skillworker.ui.theme.DatapointEmerald
import com.lorsania.skillworker.ui.theme.DatapointPrimary
import com.lorsania.skillworker.ui.theme.DatapointSurface
import com.lorsania.skillworker.ui.theme.DatapointYellow
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

// ============================================================
// FacePhotoScreen — CameraX preview + face / lighting check
// The face check uses the platform's android.media.FaceDetector
// ============================================================

private const val TAG = "FacePhoto"

/** Frames are scaled to this width (even, as FaceDetector needs) before the checks. */
private const val ANALYSIS_WIDTH = 320

/** At most one frame is checked in this many milliseconds. */
private const val ANALYSIS_INTERVAL_MS = 500L

/** Average luminance (0..255) range counted as good lighting. */
private const val MIN_GOOD_LUMINANCE = 70f
private const val MAX_GOOD_LUMINANCE = 210f

@Composable
fun FacePhotoScreen(
    language: AppLanguage,
    onFaceDetected: (faceDetected: Boolean, lightingGood: Boolean) -> Unit,
    onPhotoTaken: (path: String) -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // One thread serializes the face checks; it is shut down in the DisposableEffect below.
    val execService = remember { Executors.newSingleThreadExecutor() }
    // The camera is bound once in the AndroidView factory, so the callback is read through
    // this to reach the caller's latest lambda.
    val currentOnFaceDetected by rememberUpdatedState(onFaceDetected)

    var faceDetected  by remember { mutableStateOf(false) }
    var lightingGood  by remember { mutableStateOf(false) }
    var imageCapture by remember { mutableStateOf<ImageCapture?>(null) }

    val title = when (language) {
        AppLanguage.URDU   -> "چہرے کی تصویر"
        AppLanguage.SINDHI -> "چهري جي تصوير"
        AppLanguage.PASHTO -> "د مخ انځور"
        AppLanguage.ENGLISH -> "Face Photo"
    }

    val instruction = when (language) {
        AppLanguage.URDU   -> "چہرہ دائرے میں رکھیں اور روشنی میں کھڑے ہوں"
        AppLanguage.SINDHI -> "چهرو دائري ۾ رکو ۽ روشني ۾ بيهو"
        AppLanguage.PASHTO -> "مخ په کړۍ کې وساتئ او په رڼا کې ودریږئ"
        AppLanguage.ENGLISH -> "Keep the face inside the oval, in good light"
    }

    val captureLabel = when (language) {
        AppLanguage.URDU   -> "تصویر لیں / Take Photo"
        AppLanguage.SINDHI -> "تصوير وٺو / Take Photo"
        AppLanguage.PASHTO -> "انځور واخلئ / Take Photo"
        AppLanguage.ENGLISH -> "Take Photo"
    }

    Box(modifier = Modifier.fillMaxSize().background(DatapointBlack)) {

        // CameraX Preview
        AndroidView(
            factory = { ctx ->
                val previewView = PreviewView(ctx)
                val mainExecutor = ContextCompat.getMainExecutor(ctx)
                // Read and written only on the analyzer thread.
                var lastAnalyzedAt = 0L
                var lastReport: Pair<Boolean, Boolean>? = null

                val analysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
                    .build().also { imgAnalysis ->
                        imgAnalysis.setAnalyzer(execService) { imageProxy ->
                            val now = System.currentTimeMillis()
                            // Every frame is closed here, checked or not, or the camera stops
                            // delivering analysis frames.
                            val report = try {
                                if (now - lastAnalyzedAt >= ANALYSIS_INTERVAL_MS) {
                                    lastAnalyzedAt = now
                                    checkFaceAndLighting(imageProxy)
                                } else null
                            } catch (e: Exception) {
                                Log.e(TAG, "Face check error", e)
                                null
                            } finally {
                                imageProxy.close()
                            }
                            // Only changes are reported, so the caller is not called per frame.
                            if (report != null && report != lastReport) {
                                lastReport = report
                                mainExecutor.execute {
                                    faceDetected = report.first
                                    lightingGood = report.second
                                    currentOnFaceDetected(report.first, report.second)
                                }
                            }
                        }
                    }

                bindCameraUseCases(ctx, lifecycleOwner, previewView, TAG, analysis) { imageCapture = it }
                previewView
            },
            modifier = Modifier.fillMaxSize()
        )

        // ── Face Frame Overlay ─────────────────────────────────
        Box(
            modifier = Modifier.align(Alignment.Center)
                .fillMaxWidth(0.62f)
                .aspectRatio(0.78f)
                .border(2.5.dp, if (faceDetected) DatapointEmerald else DatapointAccent,
                    RoundedCornerShape(50))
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

            InfoRow(label = "چہرہ / Face",
                value = if (faceDetected) "✅ Detected" else "⏳ Not found")
            InfoRow(label = "روشنی / Lighting",
                value = if (lightingGood) "✅ Good" else "⚠️ Too dark / bright")

            CapturePhotoButton(language, imageCapture, "face", captureLabel,
                containerColor = if (faceDetected && lightingGood) DatapointEmerald else DatapointYellow,
                onPhotoTaken = onPhotoTaken)

            if (!lightingGood) {
                Text("💡 " + when (language) {
                    AppLanguage.URDU   -> "بہتر روشنی والی جگہ پر جائیں"
                    AppLanguage.SINDHI -> "بهتر روشني واري جاءِ تي وڃو"
                    AppLanguage.PASHTO -> "ښې رڼا ته لاړ شئ"
                    AppLanguage.ENGLISH -> "Move to better light"
                }, color = DatapointAmber, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
    }

    DisposableEffect(Unit) {
        // Stops the analyzer executor when the screen leaves composition. The camera binding
        // itself is tied to the lifecycle owner passed to bindToLifecycle.
        onDispose { execService.shutdown() }
    }
}

// ── Face + lighting check ──────────────────────────────────────
/**
 * Returns (face present, lighting good) for one frame. The frame is turned upright and scaled to
 * [ANALYSIS_WIDTH]; FaceDetector needs an RGB_565 bitmap of even width.
 */
private fun checkFaceAndLighting(imageProxy: ImageProxy): Pair<Boolean, Boolean> {
    val frame = imageProxy.toBitmap()
    val rotation = imageProxy.imageInfo.rotationDegrees
    val upright = if (rotation != 0) {
        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
        Bitmap.createBitmap(frame, 0, 0, frame.width, frame.height, matrix, true)
    } else frame
    val scaledHeight = (upright.height * ANALYSIS_WIDTH / upright.width).coerceAtLeast(2)
    val small = Bitmap.createScaledBitmap(upright, ANALYSIS_WIDTH, scaledHeight, true)

    val rgb565 = small.copy(Bitmap.Config.RGB_565, false)
    val faces = arrayOfNulls<FaceDetector.Face>(1)
    val faceCount = FaceDetector(rgb565.width, rgb565.height, 1).findFaces(rgb565, faces)

    val luminance = averageLuminance(small)
    return Pair(faceCount > 0, luminance in MIN_GOOD_LUMINANCE..MAX_GOOD_LUMINANCE)
}

/** Mean perceived brightness (ITU-R BT.601 weights) over every pixel, 0..255. */
private fun averageLuminance(bitmap: Bitmap): Float {
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    if (pixels.isEmpty()) return 0f
    var sum = 0.0
    for (p in pixels) {
        sum += 0.299 * AndroidColor.red(p) + 0.587 * AndroidColor.green(p) + 0.114 * AndroidColor.blue(p)
    }
    return (sum / pixels.size).toFloat()
}

// ── Shared camera helpers (also used by ToolPhotosScreen) ─────
/**
 * The capture error, if any, over a full-width [label] button in [containerColor]. A press takes
 * one photo with [capture] into a file named after [prefix] (see [capturePhotoToFile]) and passes
 * its path to [onPhotoTaken]; while it is being taken the button shows a spinner and is disabled.
 * With no [capture] (no camera bound) or a failed capture the error is shown instead.
 */
@Composable
internal fun CapturePhotoButton(
    language       : AppLanguage,
    capture        : ImageCapture?,
    prefix         : String,
    label          : String,
    containerColor : Color,
    onPhotoTaken   : (path: String) -> Unit
) {
    val context = LocalContext.current
    // The capture ends after this composition, so it reaches the caller's latest lambda.
    val currentOnPhotoTaken by rememberUpdatedState(onPhotoTaken)
    var isCapturing by remember { mutableStateOf(false) }
    var errorText   by remember { mutableStateOf<String?>(null) }

    val captureFailed = when (language) {
        AppLanguage.URDU   -> "تصویر نہیں لی جا سکی، دوبارہ کوشش کریں"
        AppLanguage.SINDHI -> "تصوير نه ٿي سگهي، ٻيهر ڪوشش ڪريو"
        AppLanguage.PASHTO -> "انځور وانه خیستل شو، بیا هڅه وکړئ"
        AppLanguage.ENGLISH -> "Photo could not be taken, please try again"
    }

    errorText?.let {
        Text(it, color = DatapointCoral, fontSize = 12.sp, fontWeight = FontWeight.Bold,
             textAlign = TextAlign.Center)
    }

    Button(onClick = {
        if (capture == null) {
            // No camera was bound (none present, or binding failed).
            errorText = captureFailed
        } else {
            errorText   = null
            isCapturing = true
            capturePhotoToFile(context, capture, prefix, onSaved = { path ->
                isCapturing = false
                currentOnPhotoTaken(path)
            }, onError = {
                isCapturing = false
                errorText   = captureFailed
            })
        }
    }, enabled = !isCapturing,
       modifier = Modifier.fillMaxWidth().height(52.dp),
       shape = RoundedCornerShape(14.dp),
       colors = ButtonDefaults.buttonColors(
           containerColor = containerColor,
           contentColor = DatapointBlack)) {
        if (isCapturing) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp),
                color = DatapointBlack, strokeWidth = 2.dp)
        } else {
            Text(label, fontSize = 15.sp, fontWeight = FontWeight.Black)
        }
    }
}

/** The [title] over the [instruction] in the panel at the top of a camera screen. */
@Composable
internal fun CameraInfoPanel(title: String, instruction: String, modifier: Modifier) {
    Box(modifier = modifier
        .padding(start = 20.dp, top = 40.dp, end = 20.dp)
        .clip(RoundedCornerShape(20.dp))
        .background(DatapointPrimary.copy(0.85f))
        .border(1.dp, DatapointBorder, RoundedCornerShape(20.dp))
        .padding(16.dp)) {

        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black)
            Spacer(Modifier.height(4.dp))
            Text(instruction, color = DatapointCyan, fontSize = 12.sp,
                 textAlign = TextAlign.Center)
        }
    }
}

/**
 * Binds preview, a photo capture and, if given, [analysis] to [lifecycleOwner] on the back
 * camera, as CNICScanScreen does. The capture use case goes to [onCaptureReady] once bound. Any
 * failure (no camera, no provider) is only logged; the screen stays up with a blank preview.
 */
internal fun bindCameraUseCases(
    context        : Context,
    lifecycleOwner : LifecycleOwner,
    previewView    : PreviewView,
    tag            : String,
    analysis       : ImageAnalysis? = null,
    onCaptureReady : (ImageCapture) -> Unit
) {
    try {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener({
            try {
                // The listener runs only after the future has completed, so this get returns
                // without waiting on the timeout.
                val cameraProvider = cameraProviderFuture.get(5, TimeUnit.SECONDS)

                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(previewView.surfaceProvider)
                }
                val capture = ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY).build()
                val useCases = listOfNotNull<UseCase>(preview, capture, analysis)

                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(
                    lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, *useCases.toTypedArray()
                )
                onCaptureReady(capture)
            } catch (e: Exception) {
                Log.e(tag, "Camera bind error", e)
            }
        }, ContextCompat.getMainExecutor(context))
    } catch (e: Exception) {
        Log.e(tag, "Camera provider error", e)
    }
}

/**
 * Takes one photo with [capture] into a new JPEG in the app's files folder, named after [prefix]
 * and the time. The callbacks run on the main thread; [onSaved] gets the file's absolute path.
 */
internal fun capturePhotoToFile(
    context : Context,
    capture : ImageCapture,
    prefix  : String,
    onSaved : (String) -> Unit,
    onError : (Exception) -> Unit
) {
    val photoFile = File(context.filesDir, "${prefix}_${System.currentTimeMillis()}.jpg")
    val options = ImageCapture.OutputFileOptions.Builder(photoFile).build()
    capture.takePicture(options, ContextCompat.getMainExecutor(context),
        object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                onSaved(photoFile.absolutePath)
            }

            override fun onError(exception: ImageCaptureException) {
                Log.e("PhotoCapture", "Photo capture failed", exception)
                onError(exception)
            }
        })
}
