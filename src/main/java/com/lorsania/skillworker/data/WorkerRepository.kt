/*
 * Keeps worker profiles in a local DAO and pushes them to the cloud. Local reads and writes go
 * straight to the DAO. syncToCloud uploads each attached file, writes a Firestore document keyed
 * by the profile id, then records the result back in the DAO. Files go to an HTTP multipart
 * endpoint through OkHttp, and only the face photo falls back to Firebase Storage when that fails.
 * Both upload paths use isAllowedFile and getContentType, and syncPending runs syncToCloud over
 * the pending profiles one by one.
 */
package com.lorsania.skillworker.data

import android.net.Uri
import android.util.Log
import com.lorsania.skillworker.data.local.WorkerProfileDao
import com.lorsania.skillworker.data.models.SyncStatus
import com.lorsania.skillworker.data.models.WorkerProfile
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject

/**
 * Singleton scope means every caller shares the one OkHttp client and the one extension set.
 */
@Singleton
class WorkerRepository @Inject constructor(
    private val dao: WorkerProfileDao,
    private val firestore: FirebaseFirestore,
    private val storage: FirebaseStorage,
    private val auth: FirebaseAuth
) {
    private val tag = "WorkerRepository"

    // File extensions accepted for upload
    private val allowedExtensions = setOf(
        "jpg", "jpeg", "png", "webp",
        "m4a", "mp3", "webm", "wav", "aac",
        "pdf"
    )

    /**
     * Returns false for an unlisted extension, a missing file or a zero-byte file; the extension
     * is lowercased first, so "PHOTO.JPG" passes.
     */
    private fun isAllowedFile(file: File): Boolean {
        val ext = file.extension.lowercase()
        return ext in allowedExtensions && file.exists() && file.length() > 0
    }

    /**
     * Both m4a and aac map to audio/mp4; the octet-stream branch is only reached for extensions
     * outside the allowed set.
     */
    private fun getContentType(file: File): String {
        val ext = file.extension.lowercase()
        return when (ext) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "webp" -> "image/webp"
            "m4a" -> "audio/mp4"
            "webm" -> "audio/webm"
            "wav" -> "audio/wav"
            "aac" -> "audio/mp4"
            "mp3" -> "audio/mpeg"
            "pdf" -> "application/pdf"
            else -> "application/octet-stream"
        }
    }

    /**
     * The long read and write timeouts leave room for large audio or PDF uploads over slow links.
     */
    private val r2HttpClient = OkHttpClient.Builder()
        .connectTimeout(45, TimeUnit.SECONDS)
        .readTimeout(90, TimeUnit.SECONDS)
        .writeTimeout(90, TimeUnit.SECONDS)
        .build()

    /**
     * Runs on the IO dispatcher because execute() blocks. With maxRetries 3 it waits 1500 ms after
     * attempt 1 and 3000 ms after attempt 2, with no wait after the last attempt, and then
     * rethrows the last error.
     */
    private suspend fun uploadToCloudflareR2(file: File, folder: String, maxRetries: Int = 3): String {
        return withContext(Dispatchers.IO) {
            // This check sits before the loop, so a rejected file fails at once without any
            // retries.
            if (!isAllowedFile(file)) {
                throw Exception("File not allowed or empty: ${file.absolutePath}")
            }
            val mediaType = getContentType(file).toMediaType()
            // The request is built once and reused on every attempt; asRequestBody reads the file
            // again each time the body is written.
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("folder", folder)
                .addFormDataPart("file", file.name, file.asRequestBody(mediaType))
                .build()
            // The base URL comes from the "skillworker.upload.base" system property, with a
            // default when the property is unset.
            val request = Request.Builder()
                .url("${System.getProperty("skillworker.upload.base", "https://uploads.example")}/api/r2/upload")
                .post(requestBody)
                .build()
            var lastError: Exception? = null
            for (attempt in 1..maxRetries) {
                try {
                    Log.d(tag, "Uploading ${file.name} (${file.length()} bytes) to Cloudflare R2 folder '$folder' (Attempt $attempt)...")
                    val response = r2HttpClient.newCall(request).execute()
                    // use closes the response even when an exception is thrown inside it; the
                    // outer catch then counts that attempt as failed.
                    response.use { resp ->
                        val bodyStr = resp.body?.string() ?: ""
                        if (resp.isSuccessful) {
                            val json = JSONObject(bodyStr)
                            // Success needs both a 2xx status and a JSON "success" of true; a 2xx
                            // reply with a body that is not JSON throws JSONException, and that
                            // attempt is retried.
                            if (json.optBoolean("success", false)) {
                                var fileUrl = json.getString("url")
                                // A relative URL gets the same base prefixed, so "/files/a.jpg"
                                // becomes base + "/files/a.jpg".
                                if (fileUrl.startsWith("/")) {
                                    fileUrl = "${System.getProperty("skillworker.upload.base", "https://uploads.example")}$fileUrl"
                                }
                                Log.i(tag, "Cloudflare R2 upload success for ${file.name}: $fileUrl")
                                return@withContext fileUrl
                            } else {
                                throw Exception("R2 upload error: ${json.optString("error")}")
                            }
                        } else {
                            throw Exception("HTTP ${resp.code}: $bodyStr")
                        }
                    }
                } catch (e: Exception) {
                    lastError = e
                    Log.w(tag, "Cloudflare R2 upload attempt $attempt failed for ${file.name}: ${e.message}")
                    if (attempt < maxRetries) {
                        delay(1500L * attempt)
                    }
                }
            }
            // lastError is set whenever the loop ran, so the generic message appears only when
            // maxRetries is below 1.
            throw lastError ?: Exception("Upload to Cloudflare R2 failed after $maxRetries attempts for ${file.name}")
        }
    }

    /**
     * Counts attempts from 0, so with maxRetries 3 it waits 2000 ms and then 4000 ms between
     * attempts.
     */
    private suspend fun safeUpload(ref: StorageReference, file: File, maxRetries: Int = 3): String {
        Log.d(tag, "Preparing upload to bucket: ${storage.reference.bucket}")
        var lastError: Exception? = null
        for (attempt in 0 until maxRetries) {
            try {
                // Because this check sits inside the try, a rejected file goes through the same
                // retry delays before its error surfaces.
                if (!isAllowedFile(file)) {
                    throw Exception("File not allowed or empty: ${file.absolutePath}")
                }
                Log.d(tag, "Uploading ${file.name} to ${ref.path} (Attempt ${attempt + 1})...")

                val metadata = com.google.firebase.storage.StorageMetadata.Builder()
                    .setContentType(getContentType(file))
                    .build()

                // Files under 2 MiB (2,097,152 bytes) are read into memory and sent with putBytes;
                // larger ones are streamed from a file Uri.
                val uploadTask = if (file.length() < 2 * 1024 * 1024) {
                    Log.d(tag, "Using putBytes for ${file.name} (${file.length()} bytes)")
                    ref.putBytes(file.readBytes(), metadata)
                } else {
                    Log.d(tag, "Using putFile for ${file.name} (${file.length()} bytes)")
                    ref.putFile(Uri.fromFile(file), metadata)
                }

                // The listener only logs; await() rethrows the task's failure into the catch
                // below.
                uploadTask.addOnFailureListener { exception ->
                    if (exception is com.google.firebase.storage.StorageException) {
                        Log.e(tag, "Storage Error during task: Code ${exception.errorCode}, HTTP ${exception.httpResultCode}", exception)
                    } else {
                        Log.e(tag, "UploadTask failed for ${file.name}", exception)
                    }
                }.await()

                // The download URL is asked for only after the upload task has completed.
                val url = ref.downloadUrl.await().toString()
                Log.d(tag, "Successfully uploaded ${file.name}, URL: $url")
                return url
            } catch (e: Exception) {
                lastError = e
                // An object-not-found error is rethrown at once with no retry.
                if (e is com.google.firebase.storage.StorageException && e.errorCode == com.google.firebase.storage.StorageException.ERROR_OBJECT_NOT_FOUND) {
                    Log.e(tag, "Storage Error: Object/Bucket not found at ${ref.path}. Check if Storage bucket is initialized in console.")
                    throw e
                }
                Log.e(tag, "Upload attempt ${attempt + 1} failed for ${file.name}: ${e.message}", e)
                // This branch only adds a log line; the retry below runs for every error that
                // reaches this point.
                if (e.message?.contains("terminated the upload session") == true || (e is com.google.firebase.storage.StorageException && e.errorCode == com.google.firebase.storage.StorageException.ERROR_UNKNOWN)) {
                    Log.w(tag, "Server terminated session or unknown error for ${file.name}. Retrying...")
                }
                if (attempt < maxRetries - 1) {
                    val delayTime = 2000L * (attempt + 1)
                    Log.d(tag, "Waiting ${delayTime}ms before retry...")
                    delay(delayTime)
                }
            }
        }
        throw lastError ?: Exception("Upload failed for ${file.name} after $maxRetries attempts")
    }

    /**
     * Room-style Flow from the DAO, so collectors get a new list whenever the table changes.
     */
    fun getAllProfiles(): Flow<List<WorkerProfile>> = dao.getAllProfiles()

    /**
     * Returns the id the profile already carries, not a value produced by the insert.
     */
    suspend fun saveProfile(profile: WorkerProfile): String {
        dao.insert(profile)
        return profile.id
    }

    suspend fun getProfile(id: String) = dao.getById(id)

    suspend fun updateProfile(profile: WorkerProfile) = dao.update(profile)

    /**
     * Returns true only when every required upload and the Firestore write succeed. Any exception
     * that reaches the outer catch marks the profile FAILED and returns false, so callers never
     * see the exception.
     */
    suspend fun syncToCloud(profile: WorkerProfile): Boolean {
        var user = auth.currentUser
        // A failed anonymous sign-in is only logged, and the sync goes on without a user.
        if (user == null) {
            try {
                Log.d(tag, "No active Firebase Auth session, signing in anonymously for sync...")
                auth.signInAnonymously().await()
                user = auth.currentUser
                Log.i(tag, "Anonymous auth successful: ${user?.uid}")
            } catch (e: Exception) {
                Log.w(tag, "Anonymous sign-in skipped or failed: ${e.message}")
            }
        }

        val localId = profile.id
        // uid is used only in the log line and is not written into the document.
        val uid = user?.uid ?: "guest"
        Log.d(tag, "Starting sync for profile: $localId (User: $uid)")
        return try {
            // Upload Face Photo to Cloudflare R2 with retry and fallback
            val facePhotoUrl = if (profile.facePhotoPath.isNotEmpty()) {
                val file = File(profile.facePhotoPath)
                if (isAllowedFile(file)) {
                    try {
                        uploadToCloudflareR2(file, "worker_photos")
                    } catch (e: Exception) {
                        Log.w(tag, "R2 face photo upload failed, attempting fallback: ${e.message}")
                        try {
                            // The fallback object name always ends in face.jpg, but the content
                            // type still comes from the file's real extension.
                            val ref = storage.reference.child("profiles/${profile.id}/face.jpg")
                            safeUpload(ref, File(profile.facePhotoPath))
                        } catch (fallbackEx: Exception) {
                            Log.e(tag, "Fallback face upload also failed: ${fallbackEx.message}")
                            throw fallbackEx
                        }
                    }
                } else ""
            } else ""

            // Upload CNIC Photo to Cloudflare R2
            val cnicPhotoUrl = if (profile.cnicFrontPath.isNotEmpty()) {
                val file = File(profile.cnicFrontPath)
                if (isAllowedFile(file)) {
                    try {
                        uploadToCloudflareR2(file, "worker_cnics")
                    } catch (e: Exception) {
                        Log.w(tag, "CNIC photo upload failed: ${e.message}")
                        throw e
                    }
                } else ""
            } else ""

            // Upload Tool Photos to Cloudflare R2
            val toolPhotoUrls = profile.toolPhotoPaths.mapIndexed { i, path ->
                try {
                    val file = File(path)
                    if (isAllowedFile(file)) {
                        try {
                            uploadToCloudflareR2(file, "worker_tools")
                        } catch (e: Exception) {
                            Log.e(tag, "Failed to upload tool photo $i to R2: ${e.message}", e)
                            throw e
                        }
                    } else null
                } catch (e: Exception) {
                    Log.w(tag, "Tool photo $i upload error: ${e.message}")
                    throw e
                }
            }.filterNotNull()

            // Upload Voice Bio/Recording to Cloudflare R2
            val voiceBioUrl = if (profile.voiceBioPath.isNotEmpty()) {
                val file = File(profile.voiceBioPath)
                if (isAllowedFile(file)) {
                    try {
                        uploadToCloudflareR2(file, "worker_voices")
                    } catch (e: Exception) {
                        Log.w(tag, "Voice bio upload to R2 failed: ${e.message}")
                        throw e
                    }
                } else ""
            } else ""

            // Upload Profile Card to Cloudflare R2
            val cardUrl = if (profile.profileCardPath.isNotEmpty()) {
                val file = File(profile.profileCardPath)
                if (isAllowedFile(file)) {
                    try {
                        uploadToCloudflareR2(file, "worker_cards")
                    } catch (e: Exception) {
                        Log.w(tag, "Profile card upload to R2 failed: ${e.message}")
                        throw e
                    }
                } else ""
            } else ""

            // Save Profile Data to Firestore with dynamic Cloudflare R2 URLs
            Log.d(tag, "Saving worker profile data to Firestore with Cloudflare R2 URLs...")
            // The QR payload is a fixed prefix plus the profile id, so it is the same on every
            // sync of that profile.
            val qrCodeUrl = "https://uploads.example/workers/${profile.id}"
            // Media that were skipped are stored as empty strings. hasTools is true when any tool
            // URL was uploaded or when the profile flag is already set.
            val data = hashMapOf(
                "name" to profile.name,
                "cnicNumber" to profile.cnicNumber,
                "address" to profile.address,
                "skill" to profile.skill,
                "experienceYears" to profile.experienceYears,
                "city" to profile.city,
                "isCurrentlyWorking" to profile.isCurrentlyWorking,
                "phoneNumber" to profile.phoneNumber,
                "whatsappNumber" to profile.phoneNumber,
                "alternateContact" to profile.alternateContact,
                "facePhotoUrl" to facePhotoUrl,
                "cnicPhotoUrl" to cnicPhotoUrl,
                "toolPhotoUrls" to toolPhotoUrls,
                "voiceBioUrl" to voiceBioUrl,
                "cardUrl" to cardUrl,
                "hasTools" to (toolPhotoUrls.isNotEmpty() || profile.hasTools),
                "rating" to profile.rating,
                "reviewCount" to profile.reviewCount,
                "language" to profile.language,
                "registeredAt" to profile.registeredAt,
                "qrCodeData" to qrCodeUrl,
                "isApproved" to true,
                "status" to "approved",
                "storageType" to "cloudflare_r2",
                "hourlyRate" to 350
            )

            val docRef = firestore.collection("worker_profiles")
                .document(profile.id)
            // set() without merge replaces any existing document with this id, so a re-sync
            // overwrites all earlier fields.
            docRef.set(data).await()
            
            Log.d(tag, "Firestore save successful for $localId")
            // docRef.id equals profile.id, so the stored cloudId mirrors the local id.
            dao.updateSyncStatus(localId, SyncStatus.SYNCED, docRef.id)

            // Save the card URL and sync state back to local DB
            if (cardUrl.isNotEmpty() || facePhotoUrl.isNotEmpty()) {
                dao.update(
                    profile.copy(
                        cardUrl = if (cardUrl.isNotEmpty()) cardUrl else profile.cardUrl,
                        syncStatus = SyncStatus.SYNCED,
                        cloudId = docRef.id
                    )
                )
            }

            Log.i(tag, "Sync complete for profile ${profile.id} with Cloudflare R2")
            true
        } catch (e: Exception) {
            Log.e(tag, "Sync failed for ${profile.id}: ${e.message}", e)
            // The cloud id is cleared to "" on failure, even if an earlier sync had set it.
            dao.updateSyncStatus(profile.id, SyncStatus.FAILED, "")
            false
        }
    }

    /**
     * Syncs one profile at a time and returns how many succeeded; a failure does not stop the
     * loop, because syncToCloud catches its own errors.
     */
    suspend fun syncPending(): Int {
        val pending = dao.getPendingSync()
        var count = 0
        for (p in pending) {
            if (syncToCloud(p)) count++
        }
        return count
    }

    /**
     * Delegates to the DAO's row count.
     */
    suspend fun getTotalCount() = dao.getCount()
}
