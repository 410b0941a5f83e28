/*
 * Runs SyncWorker through a real WorkManager built from the app's configuration, then reads back
 * what the worker wrote. That covers the uploaded files on the local UploadServer, the Firestore
 * documents and Storage files kept as files under the firebase.stub.dir folder, and the worker's
 * row in the app's database. sync inserts a profile, enqueues one run and polls until the work
 * finishes or is re-enqueued after a run. System properties choose the upload base and the
 * firebase folder per test. tearDown clears them, unregisters and closes the WorkManager, stops
 * the server and closes the database, so nothing carries over between tests.
 */
package com.lorsania.skillworker.services

import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo.State
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.close
import com.lorsania.skillworker.AppModule
import com.lorsania.skillworker.SkillWorkerApp
import com.lorsania.skillworker.TestScreens
import com.lorsania.skillworker.data.local.SkillWorkerDatabase
import com.lorsania.skillworker.data.models.SyncStatus
import com.lorsania.skillworker.data.models.WorkerProfile
import com.lorsania.skillworker.stubs.UploadServer
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URL

/**
 * SyncWorker run by a WorkManager built with the app's configuration (its Hilt worker
 * factory), syncing a pending worker from the app's Room file to the upload server, Storage and
 * Firestore stand-ins. (work-testing 2.9.1 does not run against work-runtime 2.10.3, so the test
 * WorkManager is WorkManager's own, set as the instance WorkManager.getInstance answers.)
 */
@RunWith(RobolectricTestRunner::class)
class SyncWorkerTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app = ApplicationProvider.getApplicationContext<SkillWorkerApp>()
    // A second handle on the same database file that the Hilt graph opens for the worker.
    private val db = AppModule.provideDatabase(app)
    private val dao = db.workerProfileDao()
    private var server: UploadServer? = null
    private var started: WorkManagerImpl? = null
    /**
     * Built on first use and installed as the instance WorkManager.getInstance returns, so a test
     * that never touches it starts none. started records it so tearDown can undo both.
     */
    private val workManager: WorkManagerImpl
        get() = started ?: WorkManagerImpl(app, app.workManagerConfiguration).also { WorkManagerImpl.setDelegate(it); started = it }

    @Before
    fun stubDir() {
        // The folder has to be set before any sync runs; failingDocumentWrite later points the
        // property at a plain file instead.
        System.setProperty("firebase.stub.dir", tmp.newFolder("firebase").path)
    }

    @After
    fun tearDown() {
        started?.let { WorkManagerImpl.setDelegate(null); it.close() }
        server?.close()
        db.close()
        System.clearProperty("firebase.stub.dir")
        System.clearProperty("skillworker.upload.base")
    }

    /**
     * Writes a real file in filesDir and returns its path, because the worker uploads the contents
     * found at the paths on the profile.
     */
    private fun file(name: String, text: String) = File(app.filesDir, name).apply { writeText(text) }.path

    /** SUCCEEDED, or ENQUEUED again after a run when the worker answered retry. */
    private fun sync(worker: WorkerProfile?): State {
        worker?.let { runBlocking { dao.insert(it) } }
        val request = OneTimeWorkRequestBuilder<SyncWorker>().build()
        workManager.enqueue(request)
        // Polls every 20 ms for at most 30 s, idling the main looper each time so work posted
        // there can proceed.
        val deadline = System.nanoTime() + 30_000_000_000L
        while (true) {
            val info = workManager.getWorkInfoById(request.id).get()!!
            // A retry leaves the work ENQUEUED with a run count above zero, which ends the wait. A
            // freshly enqueued request with no run yet does not.
            if (info.state.isFinished || (info.state == State.ENQUEUED && info.runAttemptCount > 0)) return info.state
            check(System.nanoTime() < deadline) { "still $info" }
            Thread.sleep(20)
            TestScreens.idle()
        }
    }

    private fun doc(id: String) =
        JSONObject(File(System.getProperty("firebase.stub.dir"), "firestore/worker_profiles/$id.json").readText())

    private fun row(id: String) = runBlocking { dao.getById(id)!! }

    @Test
    fun pendingWorker_filesUploaded_documentWritten_rowSynced() {
        // Port 0 lets the server pick a free port, and its base URL becomes the upload base the
        // worker reads.
        server = UploadServer.start(0, tmp.newFolder("uploads").toPath())
        System.setProperty("skillworker.upload.base", server!!.baseUrl())
        val worker = WorkerProfile(
            id = "w-sync", name = "Ali Khan", skill = "Mason", phoneNumber = "03001234567",
            facePhotoPath = file("face.jpg", "FACE"),
            toolPhotoPaths = listOf(file("tool1.jpg", "T1"), file("tool2.png", "T2")),
            voiceBioPath = file("bio.m4a", "VOICE"), profileCardPath = file("card.png", "CARD")
        )
        assertEquals(State.SUCCEEDED, sync(worker))

        val d = doc(worker.id)
        val tools = d.getJSONArray("toolPhotoUrls")
        val urls = listOf(d.getString("facePhotoUrl"), tools.getString(0), tools.getString(1),
            d.getString("voiceBioUrl"), d.getString("cardUrl"))
        // Each file keeps its name under a folder for its kind: worker_photos, worker_tools,
        // worker_voices or worker_cards.
        val files = "/files/worker_photos/face.jpg /files/worker_tools/tool1.jpg /files/worker_tools/tool2.png " +
            "/files/worker_voices/bio.m4a /files/worker_cards/card.png"
        assertEquals(files.split(" ").map { server!!.baseUrl() + it }, urls)
        // Fetching each URL returns the original contents, in the order the files were given.
        assertEquals(listOf("FACE", "T1", "T2", "VOICE", "CARD"), urls.map { URL(it).readText() })
        assertEquals(2, tools.length())
        assertEquals("Ali Khan 03001234567 true", "${d.getString("name")} ${d.getString("whatsappNumber")} ${d.getBoolean("hasTools")}")

        val synced = row(worker.id)
        // Only syncStatus, cloudId and cardUrl change on the row. The cloud id is the profile's
        // own id, and cardUrl is the uploaded card's URL.
        assertEquals(worker.copy(syncStatus = SyncStatus.SYNCED, cloudId = worker.id, cardUrl = urls[4]), synced)
        assertEquals(emptyList<WorkerProfile>(), runBlocking { dao.getPendingSync() })
    }

    @Test
    fun uploadServerDown_facePhotoGoesToStorage_failedToolUploadMarksRowFailed() {
        // Starting a server and closing it at once gives a base URL with nothing listening, so
        // every upload to it fails.
        val down = UploadServer.start(0, tmp.newFolder("gone").toPath())
        System.setProperty("skillworker.upload.base", down.baseUrl())
        down.close()
        // Inserted before the worker under test, so the same run syncs it as well. Its tool photo
        // failing to upload is what marks this row FAILED.
        val tools = WorkerProfile(id = "w-tools", toolPhotoPaths = listOf(file("tool1.jpg", "T1")))
        runBlocking { dao.insert(tools) }
        val worker = WorkerProfile(id = "w-down", facePhotoPath = file("face.jpg", "FACE"))
        assertEquals(State.SUCCEEDED, sync(worker))
        // ~9 s: each failed upload is tried three times, 1.5 s and 3 s apart (uploadToCloudflareR2).

        val d = doc(worker.id)
        val face = File(System.getProperty("firebase.stub.dir"), "storage/profiles/w-down/face.jpg")
        // The document's face URL resolves to the file under the storage folder, and that file
        // holds the original bytes.
        assertEquals(face.toURI().toURL().readText(), URL(d.getString("facePhotoUrl")).readText())
        assertEquals("FACE", face.readText())
        assertEquals(SyncStatus.SYNCED, row(worker.id).syncStatus)

        // A file that could not be uploaded fails the sync: no document, and the row says so.
        assertEquals(tools.copy(syncStatus = SyncStatus.FAILED), row(tools.id))
        assertFalse(File(System.getProperty("firebase.stub.dir"), "firestore/worker_profiles/w-tools.json").exists())
    }

    @Test
    fun failingDocumentWrite_marksRowFailed() {
        // A plain file where the folder is expected makes the document write fail.
        System.setProperty("firebase.stub.dir", tmp.newFile("not-a-folder").path)
        val worker = WorkerProfile(id = "w-fail", name = "Ali Khan")
        // SyncWorker: "zero synced profiles still counts as success"; the row carries the failure.
        assertEquals(State.SUCCEEDED, sync(worker))
        assertEquals(worker.copy(syncStatus = SyncStatus.FAILED), row(worker.id))
    }

    @Test
    fun unreadableDatabase_makesTheWorkerRetry() {
        // A directory at the database file's path keeps the database from opening, and the worker
        // answers with a retry. No profile is inserted, since that insert would fail as well.
        assertTrue(app.getDatabasePath(SkillWorkerDatabase.DB_NAME).mkdirs())
        assertEquals(State.ENQUEUED, sync(null))
    }

    @Test
    fun schedule_enqueuesOneOff_andKeepsOnePeriodicWorkByName() {
        // Touching workManager first installs the instance schedule will find.
        workManager
        SyncWorker.schedule(app)
        SyncWorker.schedule(app)
        // Two schedule calls leave one periodic work under WORK_NAME, repeating every 30 minutes.
        // The tag count of 3 is that periodic work plus one one-off request per call.
        val periodic = workManager.getWorkInfosForUniqueWork(SyncWorker.WORK_NAME).get()
        assertEquals(1, periodic.size)
        assertEquals(30 * 60_000L, periodic[0].periodicityInfo!!.repeatIntervalMillis)
        assertEquals(3, workManager.getWorkInfosByTag(SyncWorker::class.java.name).get().size)
    }
}
