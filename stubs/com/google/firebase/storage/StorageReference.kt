// Stand-in for Firebase Storage (not served here): reads and writes the object's file on this
// machine, with only what this project calls.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.stubFolder
import java.io.File

class StorageReference internal constructor(
    private val storage: FirebaseStorage,
    private val segments: List<String>
) {
    val bucket: String
        get() = storage.bucket

    /**
     * The object's path in the bucket, e.g. /profiles/1/face.jpg.
     */
    val path: String
        get() = segments.joinToString("/", prefix = "/")

    fun child(pathString: String): StorageReference =
        StorageReference(storage, segments + pathString.split('/').filter { it.isNotEmpty() })

    /**
     * The content type in [metadata] is not kept: the stored file is served as a plain file.
     */
    fun putBytes(bytes: ByteArray, metadata: StorageMetadata): UploadTask =
        UploadTask.write(storedFile()) { it.writeBytes(bytes) }

    /**
     * Reads the local file a file: [uri] names.
     */
    fun putFile(uri: Uri, metadata: StorageMetadata): UploadTask =
        UploadTask.write(storedFile()) { File(uri.path.orEmpty()).copyTo(it, overwrite = true) }

    /**
     * A file: URI of the stored object; fails with ERROR_OBJECT_NOT_FOUND when nothing is stored.
     */
    val downloadUrl: Task<Uri>
        get() {
            val file = storedFile()
            return if (file.isFile) {
                Tasks.forResult(Uri.fromFile(file))
            } else {
                Tasks.forException(StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, 404, null))
            }
        }

    private fun storedFile(): File = File(stubFolder("storage"), segments.joinToString(File.separator))
}
