/*
 * Room type converters: SyncStatus is stored by its enum name and string lists as Gson JSON text,
 * with each pair reversing the other on read.
 */
package com.lorsania.skillworker.data.local

import androidx.room.TypeConverter
import com.lorsania.skillworker.data.models.SyncStatus
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object Converters {

    private val gson = Gson()

    @TypeConverter
    fun fromSyncStatus(value: SyncStatus): String = value.name

    /**
     * valueOf throws IllegalArgumentException for a stored name that is not in SyncStatus.
     */
    @TypeConverter
    fun toSyncStatus(value: String): SyncStatus = SyncStatus.valueOf(value)

    @TypeConverter
    fun fromStringList(value: List<String>): String = gson.toJson(value)

    @TypeConverter
    fun toStringList(value: String): List<String> {
        val type = object : TypeToken<List<String>>() {}.type
        return gson.fromJson(value, type)
    }
}
