package com.lorsania.skillworker.services

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.util.Log

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Records the worker's voice bio from the microphone into an AAC .m4a file in the app's files
 * folder. The screen decides how long to record; this only starts and stops.
 */
@Singleton
class VoiceRecordingService @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val tag = "VoiceRecordingService"
    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null

    /**
     * Starts a new recording. Returns false, leaving nothing recording, if one is already running
     * or the recorder cannot start.
     */
    fun startRecording(): Boolean {
        if (recorder != null) return false
        val file = File(context.filesDir, "voice_bio_${System.currentTimeMillis()}.m4a")
        val mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else {
            @Suppress("DEPRECATION")
            MediaRecorder()
        }
        return try {
            mediaRecorder.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
            recorder = mediaRecorder
            outputFile = file
            true
        } catch (e: Exception) {
            Log.e(tag, "Could not start recording", e)
            mediaRecorder.release()
            file.delete()
            false
        }
    }

    /**
     * Stops the recording and returns the file's path, or null if nothing was recording or the
     * recorder could not finish the file (e.g. stopped before any audio arrived).
     */
    fun stopRecording(): String? {
        val mediaRecorder = recorder ?: return null
        val file = outputFile
        recorder = null
        outputFile = null
        return try {
            mediaRecorder.stop()
            file?.absolutePath
        } catch (e: Exception) {
            Log.e(tag, "Could not stop recording", e)
            file?.delete()
            null
        } finally {
            mediaRecorder.release()
        }
    }
}
