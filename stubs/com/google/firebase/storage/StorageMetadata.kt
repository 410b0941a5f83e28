// Stand-in for Firebase Storage (not served here): only what this project calls.
package com.google.firebase.storage

class StorageMetadata private constructor(
    val contentType: String?
) {
    class Builder {
        private var contentType: String? = null

        fun setContentType(contentType: String?): Builder = apply { this.contentType = contentType }

        fun build(): StorageMetadata = StorageMetadata(contentType)
    }
}
