package com.lorsania.skillworker.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.lorsania.skillworker.data.models.WorkerProfile

// Statement adapters that WorkerProfileDao_Impl builds once and reuses for insert, delete and
// update of worker_profiles rows. Parameters are 1-based and follow the column order of the
// CREATE TABLE in SkillWorkerDatabase_Impl; each column is stored the way the DAO's reads take it
// back (booleans as 0/1, rating as REAL, tool photo paths and sync status through Converters).

/** Binds the 24 columns, in CREATE TABLE order, to parameters 1 to 24. */
private fun bindColumns(statement: SQLiteStatement, entity: WorkerProfile) {
  statement.bindText(1, entity.id)
  statement.bindText(2, entity.name)
  statement.bindText(3, entity.cnicNumber)
  statement.bindText(4, entity.address)
  statement.bindText(5, entity.skill)
  statement.bindLong(6, entity.experienceYears.toLong())
  statement.bindText(7, entity.city)
  val _tmp: Int = if (entity.isCurrentlyWorking) 1 else 0
  statement.bindLong(8, _tmp.toLong())
  statement.bindText(9, entity.phoneNumber)
  statement.bindText(10, entity.alternateContact)
  statement.bindText(11, entity.facePhotoPath)
  statement.bindText(12, entity.cnicFrontPath)
  // Stored as the JSON text that Converters.toStringList reads back.
  val _tmp_1: String = Converters.fromStringList(entity.toolPhotoPaths)
  statement.bindText(13, _tmp_1)
  statement.bindText(14, entity.voiceBioPath)
  statement.bindText(15, entity.profileCardPath)
  statement.bindText(16, entity.language)
  statement.bindDouble(17, entity.rating.toDouble())
  statement.bindLong(18, entity.reviewCount.toLong())
  val _tmp_2: Int = if (entity.hasTools) 1 else 0
  statement.bindLong(19, _tmp_2.toLong())
  statement.bindLong(20, entity.registeredAt)
  // The enum name, the same text getPendingSync compares against.
  val _tmp_3: String = Converters.fromSyncStatus(entity.syncStatus)
  statement.bindText(21, _tmp_3)
  statement.bindText(22, entity.cloudId)
  statement.bindText(23, entity.cardUrl)
  statement.bindText(24, entity.qrCodeData)
}

/**
 * INSERT OR REPLACE, as the DAO's @Insert(onConflict = REPLACE) declares: a row with the same id
 * is deleted first, then the new one is inserted.
 */
internal class WorkerProfileInsertAdapter : EntityInsertAdapter<WorkerProfile>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `worker_profiles` (`id`,`name`,`cnicNumber`,`address`,`skill`,`experienceYears`,`city`,`isCurrentlyWorking`,`phoneNumber`,`alternateContact`,`facePhotoPath`,`cnicFrontPath`,`toolPhotoPaths`,`voiceBioPath`,`profileCardPath`,`language`,`rating`,`reviewCount`,`hasTools`,`registeredAt`,`syncStatus`,`cloudId`,`cardUrl`,`qrCodeData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: WorkerProfile) = bindColumns(statement, entity)
}

/**
 * Deletes by primary key only; the other fields of the given profile are not compared.
 */
internal class WorkerProfileDeleteAdapter : EntityDeleteOrUpdateAdapter<WorkerProfile>() {
  protected override fun createQuery(): String = "DELETE FROM `worker_profiles` WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: WorkerProfile) {
    statement.bindText(1, entity.id)
  }
}

/**
 * Rewrites every column of the row whose id matches; the SET values take parameters 1 to 24 and
 * the WHERE id takes 25. A missing id changes nothing.
 */
internal class WorkerProfileUpdateAdapter : EntityDeleteOrUpdateAdapter<WorkerProfile>() {
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `worker_profiles` SET `id` = ?,`name` = ?,`cnicNumber` = ?,`address` = ?,`skill` = ?,`experienceYears` = ?,`city` = ?,`isCurrentlyWorking` = ?,`phoneNumber` = ?,`alternateContact` = ?,`facePhotoPath` = ?,`cnicFrontPath` = ?,`toolPhotoPaths` = ?,`voiceBioPath` = ?,`profileCardPath` = ?,`language` = ?,`rating` = ?,`reviewCount` = ?,`hasTools` = ?,`registeredAt` = ?,`syncStatus` = ?,`cloudId` = ?,`cardUrl` = ?,`qrCodeData` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: WorkerProfile) {
    bindColumns(statement, entity)
    statement.bindText(25, entity.id)
  }
}
