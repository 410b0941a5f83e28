/*
 * Room DAO for worker_profiles: a live Flow of all profiles newest first, lookups, and writes,
 * where insert overwrites by id and updateSyncStatus sets only the sync fields.
 */
package com.lorsania.skillworker.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lorsania.skillworker.data.models.SyncStatus
import com.lorsania.skillworker.data.models.WorkerProfile
import kotlinx.coroutines.flow.Flow

@Dao
interface WorkerProfileDao {

    /**
     * The Flow emits the full list again whenever the table changes.
     */
    @Query("SELECT * FROM worker_profiles ORDER BY registeredAt DESC")
    fun getAllProfiles(): Flow<List<WorkerProfile>>

    @Query("SELECT * FROM worker_profiles WHERE id = :id")
    suspend fun getById(id: String): WorkerProfile?

    @Query("SELECT * FROM worker_profiles WHERE syncStatus = 'PENDING'")
    suspend fun getPendingSync(): List<WorkerProfile>

    @Query("SELECT COUNT(*) FROM worker_profiles")
    suspend fun getCount(): Int

    /**
     * REPLACE deletes any row with the same id, then inserts the new one and returns its rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(profile: WorkerProfile): Long

    @Update
    suspend fun update(profile: WorkerProfile)

    /**
     * status is written as its enum name through Converters.
     */
    @Query("UPDATE worker_profiles SET syncStatus = :status, cloudId = :cloudId WHERE id = :id")
    suspend fun updateSyncStatus(id: String, status: SyncStatus, cloudId: String)

    @Delete
    suspend fun delete(profile: WorkerProfile)
}
