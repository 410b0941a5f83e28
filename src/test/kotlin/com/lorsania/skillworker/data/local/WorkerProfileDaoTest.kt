/*
 * Exercises the worker DAO against the database AppModule builds for the app. It covers the live
 * query's emissions and their order, the sync-status update and the pending list, and
 * insert-replace, update and delete by id. The older fixture fills every column, so any mapping
 * slip breaks equality. The newer fixture keeps defaults apart from its id, name, skill and a
 * later registration time. The database is closed after each test.
 */
package com.lorsania.skillworker.data.local

import androidx.test.core.app.ApplicationProvider
import com.lorsania.skillworker.AppModule
import com.lorsania.skillworker.SkillWorkerApp
import com.lorsania.skillworker.data.models.SyncStatus
import com.lorsania.skillworker.data.models.WorkerProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Room database as AppModule builds it, through the generated DAO and its adapters. */
@RunWith(RobolectricTestRunner::class)
class WorkerProfileDaoTest {
    private val app = ApplicationProvider.getApplicationContext<SkillWorkerApp>()
    private val db = AppModule.provideDatabase(app)
    private val dao = AppModule.provideWorkerProfileDao(db)

    // Every column differs from its default, so a swapped or dropped column shows.
    private val older = WorkerProfile(
        id = "w-1", name = "Ali Khan", cnicNumber = "42101-1234567-1", address = "House 5, Lyari",
        skill = "Plumber", experienceYears = 7, city = "Karachi", isCurrentlyWorking = true,
        phoneNumber = "03001234567", alternateContact = "03111234567", facePhotoPath = "/f/face.jpg",
        cnicFrontPath = "/f/cnic.jpg", toolPhotoPaths = listOf("/f/t1.jpg", "/f/t 2.png"),
        voiceBioPath = "/f/bio.m4a", profileCardPath = "/f/card.png", language = "sd", rating = 4.5f,
        reviewCount = 12, hasTools = true, registeredAt = 1_700_000_000_000L,
        syncStatus = SyncStatus.FAILED, cloudId = "c-9", cardUrl = "https://x/card.png", qrCodeData = "QR-1"
    )
    /**
     * Registered 500 seconds after older (1_700_000_500_000 minus 1_700_000_000_000 ms). A
     * newest-first list must therefore put it ahead, even though the first test inserts it first.
     */
    private val newer = WorkerProfile(id = "w-2", name = "Bibi Gul", skill = "Tailor", registeredAt = 1_700_000_500_000L)

    @After
    fun close() = db.close()

    @Test
    fun insertedWorkers_areEmittedLive_newestFirst_withEveryColumn() = runBlocking {
        val emitted = Channel<List<WorkerProfile>>(Channel.UNLIMITED)
        // Collects on IO and passes each emission through an unbounded channel, so the test sees
        // them one at a time. The first emission must be the empty table.
        val collector = launch(Dispatchers.IO) { dao.getAllProfiles().collect { emitted.send(it) } }
        assertEquals(emptyList<WorkerProfile>(), withTimeout(10_000) { emitted.receive() })
        dao.insert(newer)
        dao.insert(older)
        var list = emptyList<WorkerProfile>()
        // Emissions with fewer than two rows are skipped, so the test does not depend on whether
        // the two inserts are observed separately.
        withTimeout(10_000) { while (list.size < 2) list = emitted.receive() }
        collector.cancel()
        assertEquals(listOf(newer, older), list)
    }

    @Test
    fun syncedWorker_keepsItsCloudId_andLeavesThePendingList() = runBlocking {
        // Makes the older row pending with no cloud id. getPendingSync must then leave out the row
        // marked SYNCED and return this one unchanged.
        val pendingOlder = older.copy(syncStatus = SyncStatus.PENDING, cloudId = "")
        dao.insert(pendingOlder)
        dao.insert(newer)
        // Only the status and cloud id change on the row; every other column of newer stays as
        // inserted.
        dao.updateSyncStatus(newer.id, SyncStatus.SYNCED, "cloud-42")
        assertEquals(newer.copy(syncStatus = SyncStatus.SYNCED, cloudId = "cloud-42"), dao.getById(newer.id))
        assertEquals(listOf(pendingOlder), dao.getPendingSync())
    }

    @Test
    fun updateAndDelete_matchTheRowById() = runBlocking {
        dao.insert(older)
        dao.insert(newer)
        dao.insert(older) // REPLACE: the same id stays one row
        val edited = newer.copy(name = "Bibi Gul Khan", toolPhotoPaths = listOf("/f/t3.jpg"), hasTools = true)
        dao.update(edited)
        // Updating an id that has no row changes nothing and adds nothing, which the count of 2
        // confirms.
        dao.update(WorkerProfile(id = "missing", name = "nobody"))
        assertEquals(edited, dao.getById(newer.id))
        assertEquals(older, dao.getById(older.id))
        assertEquals(2, dao.getCount())

        // A profile holding only the id is enough to delete, because the delete matches the row by
        // its primary key rather than by the other columns.
        dao.delete(WorkerProfile(id = older.id))
        assertNull(dao.getById(older.id))
        assertEquals(listOf(edited), dao.getAllProfiles().first())
    }
}
