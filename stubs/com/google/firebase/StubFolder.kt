// Not a Firebase class: the one setting shared by the Firestore and Storage stand-ins (Firebase is
// not served here), naming the folder where they keep their data on this machine.
package com.google.firebase

import java.io.File

/**
 * JVM system property naming the folder; without it, firebase-stub under java.io.tmpdir.
 */
internal const val STUB_DIR_PROPERTY = "firebase.stub.dir"

/**
 * The [area] subfolder ("firestore" or "storage"). The setting is read on every call, so a test
 * may point it at a folder of its own at any time.
 */
internal fun stubFolder(area: String): File =
    File(System.getProperty(STUB_DIR_PROPERTY) ?: File(System.getProperty("java.io.tmpdir"), "firebase-stub").path, area)
