// Stand-in for Firebase Storage (not served here): keeps uploaded bytes as files on this machine,
// with only what this project calls.
package com.google.firebase.storage

import java.util.concurrent.ConcurrentHashMap

/**
 * One instance per bucket URL. Objects live at <firebase.stub.dir>/storage/<path>.
 */
class FirebaseStorage private constructor(
    internal val bucket: String
) {
    /**
     * The root of the bucket.
     */
    val reference: StorageReference
        get() = StorageReference(this, emptyList())

    companion object {
        private val instances = ConcurrentHashMap<String, FirebaseStorage>()

        @JvmStatic
        fun getInstance(url: String): FirebaseStorage {
            require(url.startsWith("gs://")) { "Please use a gs:// URL for your Firebase Storage bucket." }
            return instances.computeIfAbsent(url) { FirebaseStorage(url.removePrefix("gs://").trimEnd('/')) }
        }
    }
}
