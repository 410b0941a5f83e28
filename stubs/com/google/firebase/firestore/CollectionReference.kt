// Stand-in for Cloud Firestore (not served here): only what this project calls.
package com.google.firebase.firestore

class CollectionReference internal constructor(
    private val path: String
) {
    fun document(documentPath: String): DocumentReference = DocumentReference(path, documentPath)
}
