// Stand-in for Cloud Firestore (not served here): writes the document as a JSON file on this
// machine, with only what this project calls.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.stubFolder
import com.google.gson.GsonBuilder
import java.io.File

class DocumentReference internal constructor(
    private val collectionPath: String,
    val id: String
) {
    /**
     * Replaces the whole document with [data] (a map or a plain object). The Task fails when the
     * file cannot be written, e.g. when its folder cannot be created.
     */
    fun set(data: Any): Task<Void> {
        return try {
            val file = File(stubFolder("firestore"), "$collectionPath/$id.json")
            file.parentFile?.mkdirs()
            file.writeText(gson.toJson(data))
            Tasks.forResult(null)
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    private companion object {
        val gson = GsonBuilder().serializeNulls().setPrettyPrinting().create()
    }
}
