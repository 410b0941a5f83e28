// Stand-in for Cloud Firestore (not served here): keeps documents as JSON files on this machine,
// with only what this project calls.
package com.google.firebase.firestore

/**
 * Documents live at <firebase.stub.dir>/firestore/<collection>/<id>.json.
 */
class FirebaseFirestore private constructor() {

    fun collection(collectionPath: String): CollectionReference = CollectionReference(collectionPath)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}
