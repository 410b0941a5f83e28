/*
 * Room database holding only WorkerProfile rows at schema version 1, using Converters for
 * non-primitive columns; DB_NAME is the database file name.
 */
package com.lorsania.skillworker.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.lorsania.skillworker.data.models.WorkerProfile

@Database(
    entities = [WorkerProfile::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class SkillWorkerDatabase : RoomDatabase() {
    abstract fun workerProfileDao(): WorkerProfileDao

    companion object {
        const val DB_NAME = "skill_worker_db"
    }
}
