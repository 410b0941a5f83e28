/*
 * Reads and writes WorkerProfile rows in the worker_profiles table for the WorkerProfileDao
 * interface. Writes go through three entity adapters that init builds once, and each write runs
 * inside a read-write transaction opened by performSuspending. Reads prepare a SELECT, map each
 * column by name into a WorkerProfile and close the statement in a finally block. getAllProfiles
 * returns a Flow that reruns its query whenever worker_profiles changes, while getById,
 * getPendingSync and getCount run once per call. Every method borrows its connection from the
 * single RoomDatabase held in __db, and no query results are cached between calls.
 */
package com.lorsania.skillworker.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.lorsania.skillworker.data.models.SyncStatus
import com.lorsania.skillworker.data.models.WorkerProfile
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName")
class WorkerProfileDao_Impl(
  __db: RoomDatabase,
) : WorkerProfileDao {
  /**
   * Every method gets its connection from this database by passing it to performSuspending or
   * createFlow, and none opens a connection directly.
   */
  private val __db: RoomDatabase

  /**
   * insert reuses this one adapter on every call.
   */
  private val __insertAdapterOfWorkerProfile: EntityInsertAdapter<WorkerProfile>

  /**
   * delete applies this adapter to the profile it is given.
   */
  private val __deleteAdapterOfWorkerProfile: EntityDeleteOrUpdateAdapter<WorkerProfile>

  /**
   * update applies this adapter to the profile it is given.
   */
  private val __updateAdapterOfWorkerProfile: EntityDeleteOrUpdateAdapter<WorkerProfile>
  /**
   * The four vals above have no initializers, so each must be assigned here exactly once before
   * any DAO method can run.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfWorkerProfile = WorkerProfileInsertAdapter()
    this.__deleteAdapterOfWorkerProfile = WorkerProfileDeleteAdapter()
    this.__updateAdapterOfWorkerProfile = WorkerProfileUpdateAdapter()
  }

  /**
   * This runs read-write (false) inside a transaction (true). The returned Long is the SQLite row
   * id reported by insertAndReturnId, not the profile's String id. WorkerProfileInsertAdapter
   * decides what happens when the id is already stored.
   */
  public override suspend fun insert(profile: WorkerProfile): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWorkerProfile.insertAndReturnId(_connection, profile)
  }

  /**
   * handle reports how many rows it touched, but this method drops that count. Deleting a profile
   * that has no stored row therefore finishes without an error.
   */
  public override suspend fun delete(profile: WorkerProfile): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfWorkerProfile.handle(_connection, profile)
  }

  /**
   * As in delete, the affected-row count is dropped. An update whose profile matches no stored row
   * changes nothing and raises nothing.
   */
  public override suspend fun update(profile: WorkerProfile): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfWorkerProfile.handle(_connection, profile)
  }

  /**
   * createFlow watches the table names it is given and reruns the block after each committed
   * change to worker_profiles. Collectors then get a fresh full list after every insert, update,
   * delete or updateSyncStatus that changes a row. The false flag runs the query outside a
   * transaction.
   */
  public override fun getAllProfiles(): Flow<List<WorkerProfile>> {
    // The newest rows come first: rows with registeredAt 200 and 100 are returned as 200, then
    // 100. Rows with equal registeredAt values have no fixed order.
    val _sql: String = "SELECT * FROM worker_profiles ORDER BY registeredAt DESC"
    return createFlow(__db, false, arrayOf("worker_profiles")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name once per run, so the order in which SELECT * returns them
        // does not matter. If any column is missing from the table, this throws before any row is
        // read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCnicNumber: Int = getColumnIndexOrThrow(_stmt, "cnicNumber")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfSkill: Int = getColumnIndexOrThrow(_stmt, "skill")
        val _columnIndexOfExperienceYears: Int = getColumnIndexOrThrow(_stmt, "experienceYears")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfIsCurrentlyWorking: Int = getColumnIndexOrThrow(_stmt, "isCurrentlyWorking")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phoneNumber")
        val _columnIndexOfAlternateContact: Int = getColumnIndexOrThrow(_stmt, "alternateContact")
        val _columnIndexOfFacePhotoPath: Int = getColumnIndexOrThrow(_stmt, "facePhotoPath")
        val _columnIndexOfCnicFrontPath: Int = getColumnIndexOrThrow(_stmt, "cnicFrontPath")
        val _columnIndexOfToolPhotoPaths: Int = getColumnIndexOrThrow(_stmt, "toolPhotoPaths")
        val _columnIndexOfVoiceBioPath: Int = getColumnIndexOrThrow(_stmt, "voiceBioPath")
        val _columnIndexOfProfileCardPath: Int = getColumnIndexOrThrow(_stmt, "profileCardPath")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReviewCount: Int = getColumnIndexOrThrow(_stmt, "reviewCount")
        val _columnIndexOfHasTools: Int = getColumnIndexOrThrow(_stmt, "hasTools")
        val _columnIndexOfRegisteredAt: Int = getColumnIndexOrThrow(_stmt, "registeredAt")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfCloudId: Int = getColumnIndexOrThrow(_stmt, "cloudId")
        val _columnIndexOfCardUrl: Int = getColumnIndexOrThrow(_stmt, "cardUrl")
        val _columnIndexOfQrCodeData: Int = getColumnIndexOrThrow(_stmt, "qrCodeData")
        val _result: MutableList<WorkerProfile> = mutableListOf()
        // step returns false once no rows remain, so an empty table gives an empty list, not null.
        while (_stmt.step()) {
          val _item: WorkerProfile
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCnicNumber: String
          _tmpCnicNumber = _stmt.getText(_columnIndexOfCnicNumber)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpSkill: String
          _tmpSkill = _stmt.getText(_columnIndexOfSkill)
          val _tmpExperienceYears: Int
          // The value is stored as an integer and narrowed with toInt, which keeps only the low 32
          // bits of a value outside the Int range.
          _tmpExperienceYears = _stmt.getLong(_columnIndexOfExperienceYears).toInt()
          val _tmpCity: String
          _tmpCity = _stmt.getText(_columnIndexOfCity)
          val _tmpIsCurrentlyWorking: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCurrentlyWorking).toInt()
          // SQLite keeps booleans as integers. 0 gives false, and any other value, such as 1,
          // gives true.
          _tmpIsCurrentlyWorking = _tmp != 0
          val _tmpPhoneNumber: String
          _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          val _tmpAlternateContact: String
          _tmpAlternateContact = _stmt.getText(_columnIndexOfAlternateContact)
          val _tmpFacePhotoPath: String
          _tmpFacePhotoPath = _stmt.getText(_columnIndexOfFacePhotoPath)
          val _tmpCnicFrontPath: String
          _tmpCnicFrontPath = _stmt.getText(_columnIndexOfCnicFrontPath)
          val _tmpToolPhotoPaths: List<String>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfToolPhotoPaths)
          // The list is stored in one text column, and Converters.toStringList rebuilds it. That
          // converter must read whatever format the stored text is in.
          _tmpToolPhotoPaths = Converters.toStringList(_tmp_1)
          val _tmpVoiceBioPath: String
          _tmpVoiceBioPath = _stmt.getText(_columnIndexOfVoiceBioPath)
          val _tmpProfileCardPath: String
          _tmpProfileCardPath = _stmt.getText(_columnIndexOfProfileCardPath)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          val _tmpRating: Float
          // A SQLite REAL is read as a Double and narrowed to a Float, so a stored 4.7 comes back
          // as the nearest Float value.
          _tmpRating = _stmt.getDouble(_columnIndexOfRating).toFloat()
          val _tmpReviewCount: Int
          _tmpReviewCount = _stmt.getLong(_columnIndexOfReviewCount).toInt()
          val _tmpHasTools: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasTools).toInt()
          _tmpHasTools = _tmp_2 != 0
          val _tmpRegisteredAt: Long
          _tmpRegisteredAt = _stmt.getLong(_columnIndexOfRegisteredAt)
          val _tmpSyncStatus: SyncStatus
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfSyncStatus)
          // The enum is stored as text and rebuilt by Converters.toSyncStatus.
          _tmpSyncStatus = Converters.toSyncStatus(_tmp_3)
          val _tmpCloudId: String
          _tmpCloudId = _stmt.getText(_columnIndexOfCloudId)
          val _tmpCardUrl: String
          _tmpCardUrl = _stmt.getText(_columnIndexOfCardUrl)
          val _tmpQrCodeData: String
          _tmpQrCodeData = _stmt.getText(_columnIndexOfQrCodeData)
          // The arguments are positional, so the 24 values must stay in the exact order of
          // WorkerProfile's constructor parameters. If two neighbouring String arguments were
          // swapped, the values would land in the wrong fields with no error.
          _item = WorkerProfile(_tmpId,_tmpName,_tmpCnicNumber,_tmpAddress,_tmpSkill,_tmpExperienceYears,_tmpCity,_tmpIsCurrentlyWorking,_tmpPhoneNumber,_tmpAlternateContact,_tmpFacePhotoPath,_tmpCnicFrontPath,_tmpToolPhotoPaths,_tmpVoiceBioPath,_tmpProfileCardPath,_tmpLanguage,_tmpRating,_tmpReviewCount,_tmpHasTools,_tmpRegisteredAt,_tmpSyncStatus,_tmpCloudId,_tmpCardUrl,_tmpQrCodeData)
          _result.add(_item)
        }
        // The finished list is the block's value, which the flow emits to its collectors.
        _result
      } finally {
        // This runs even when a column lookup or a conversion throws, so the prepared statement is
        // released on every path.
        _stmt.close()
      }
    }
  }

  /**
   * This runs read-only (true) with no transaction (false), once per call. Unlike getAllProfiles,
   * it does not see later changes to the row.
   */
  public override suspend fun getById(id: String): WorkerProfile? {
    val _sql: String = "SELECT * FROM worker_profiles WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Bind positions start at 1, which matches the single ? in the WHERE clause.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCnicNumber: Int = getColumnIndexOrThrow(_stmt, "cnicNumber")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfSkill: Int = getColumnIndexOrThrow(_stmt, "skill")
        val _columnIndexOfExperienceYears: Int = getColumnIndexOrThrow(_stmt, "experienceYears")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfIsCurrentlyWorking: Int = getColumnIndexOrThrow(_stmt, "isCurrentlyWorking")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phoneNumber")
        val _columnIndexOfAlternateContact: Int = getColumnIndexOrThrow(_stmt, "alternateContact")
        val _columnIndexOfFacePhotoPath: Int = getColumnIndexOrThrow(_stmt, "facePhotoPath")
        val _columnIndexOfCnicFrontPath: Int = getColumnIndexOrThrow(_stmt, "cnicFrontPath")
        val _columnIndexOfToolPhotoPaths: Int = getColumnIndexOrThrow(_stmt, "toolPhotoPaths")
        val _columnIndexOfVoiceBioPath: Int = getColumnIndexOrThrow(_stmt, "voiceBioPath")
        val _columnIndexOfProfileCardPath: Int = getColumnIndexOrThrow(_stmt, "profileCardPath")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReviewCount: Int = getColumnIndexOrThrow(_stmt, "reviewCount")
        val _columnIndexOfHasTools: Int = getColumnIndexOrThrow(_stmt, "hasTools")
        val _columnIndexOfRegisteredAt: Int = getColumnIndexOrThrow(_stmt, "registeredAt")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfCloudId: Int = getColumnIndexOrThrow(_stmt, "cloudId")
        val _columnIndexOfCardUrl: Int = getColumnIndexOrThrow(_stmt, "cardUrl")
        val _columnIndexOfQrCodeData: Int = getColumnIndexOrThrow(_stmt, "qrCodeData")
        val _result: WorkerProfile?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCnicNumber: String
          _tmpCnicNumber = _stmt.getText(_columnIndexOfCnicNumber)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpSkill: String
          _tmpSkill = _stmt.getText(_columnIndexOfSkill)
          val _tmpExperienceYears: Int
          _tmpExperienceYears = _stmt.getLong(_columnIndexOfExperienceYears).toInt()
          val _tmpCity: String
          _tmpCity = _stmt.getText(_columnIndexOfCity)
          val _tmpIsCurrentlyWorking: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCurrentlyWorking).toInt()
          _tmpIsCurrentlyWorking = _tmp != 0
          val _tmpPhoneNumber: String
          _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          val _tmpAlternateContact: String
          _tmpAlternateContact = _stmt.getText(_columnIndexOfAlternateContact)
          val _tmpFacePhotoPath: String
          _tmpFacePhotoPath = _stmt.getText(_columnIndexOfFacePhotoPath)
          val _tmpCnicFrontPath: String
          _tmpCnicFrontPath = _stmt.getText(_columnIndexOfCnicFrontPath)
          val _tmpToolPhotoPaths: List<String>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfToolPhotoPaths)
          _tmpToolPhotoPaths = Converters.toStringList(_tmp_1)
          val _tmpVoiceBioPath: String
          _tmpVoiceBioPath = _stmt.getText(_columnIndexOfVoiceBioPath)
          val _tmpProfileCardPath: String
          _tmpProfileCardPath = _stmt.getText(_columnIndexOfProfileCardPath)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          val _tmpRating: Float
          _tmpRating = _stmt.getDouble(_columnIndexOfRating).toFloat()
          val _tmpReviewCount: Int
          _tmpReviewCount = _stmt.getLong(_columnIndexOfReviewCount).toInt()
          val _tmpHasTools: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasTools).toInt()
          _tmpHasTools = _tmp_2 != 0
          val _tmpRegisteredAt: Long
          _tmpRegisteredAt = _stmt.getLong(_columnIndexOfRegisteredAt)
          val _tmpSyncStatus: SyncStatus
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = Converters.toSyncStatus(_tmp_3)
          val _tmpCloudId: String
          _tmpCloudId = _stmt.getText(_columnIndexOfCloudId)
          val _tmpCardUrl: String
          _tmpCardUrl = _stmt.getText(_columnIndexOfCardUrl)
          val _tmpQrCodeData: String
          _tmpQrCodeData = _stmt.getText(_columnIndexOfQrCodeData)
          _result = WorkerProfile(_tmpId,_tmpName,_tmpCnicNumber,_tmpAddress,_tmpSkill,_tmpExperienceYears,_tmpCity,_tmpIsCurrentlyWorking,_tmpPhoneNumber,_tmpAlternateContact,_tmpFacePhotoPath,_tmpCnicFrontPath,_tmpToolPhotoPaths,_tmpVoiceBioPath,_tmpProfileCardPath,_tmpLanguage,_tmpRating,_tmpReviewCount,_tmpHasTools,_tmpRegisteredAt,_tmpSyncStatus,_tmpCloudId,_tmpCardUrl,_tmpQrCodeData)
        } else {
          _result = null
        }
        // Either the mapped profile or null becomes the result of the suspend call.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This runs once, read-only and outside a transaction. It returns every profile whose stored
   * status is not SYNCED. The query has no ORDER BY, so the list has no defined order.
   */
  public override suspend fun getPendingSync(): List<WorkerProfile> {
    // The stored text is compared with the literal SYNCED, so synced rows are left out only if the
    // text written for that status is exactly that literal. A NULL syncStatus never satisfies !=
    // in SQL, so such rows are left out too.
    val _sql: String = "SELECT * FROM worker_profiles WHERE syncStatus != 'SYNCED'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCnicNumber: Int = getColumnIndexOrThrow(_stmt, "cnicNumber")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfSkill: Int = getColumnIndexOrThrow(_stmt, "skill")
        val _columnIndexOfExperienceYears: Int = getColumnIndexOrThrow(_stmt, "experienceYears")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfIsCurrentlyWorking: Int = getColumnIndexOrThrow(_stmt, "isCurrentlyWorking")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phoneNumber")
        val _columnIndexOfAlternateContact: Int = getColumnIndexOrThrow(_stmt, "alternateContact")
        val _columnIndexOfFacePhotoPath: Int = getColumnIndexOrThrow(_stmt, "facePhotoPath")
        val _columnIndexOfCnicFrontPath: Int = getColumnIndexOrThrow(_stmt, "cnicFrontPath")
        val _columnIndexOfToolPhotoPaths: Int = getColumnIndexOrThrow(_stmt, "toolPhotoPaths")
        val _columnIndexOfVoiceBioPath: Int = getColumnIndexOrThrow(_stmt, "voiceBioPath")
        val _columnIndexOfProfileCardPath: Int = getColumnIndexOrThrow(_stmt, "profileCardPath")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReviewCount: Int = getColumnIndexOrThrow(_stmt, "reviewCount")
        val _columnIndexOfHasTools: Int = getColumnIndexOrThrow(_stmt, "hasTools")
        val _columnIndexOfRegisteredAt: Int = getColumnIndexOrThrow(_stmt, "registeredAt")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfCloudId: Int = getColumnIndexOrThrow(_stmt, "cloudId")
        val _columnIndexOfCardUrl: Int = getColumnIndexOrThrow(_stmt, "cardUrl")
        val _columnIndexOfQrCodeData: Int = getColumnIndexOrThrow(_stmt, "qrCodeData")
        // The list starts empty and stays empty when no rows match.
        val _result: MutableList<WorkerProfile> = mutableListOf()
        while (_stmt.step()) {
          val _item: WorkerProfile
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCnicNumber: String
          _tmpCnicNumber = _stmt.getText(_columnIndexOfCnicNumber)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpSkill: String
          _tmpSkill = _stmt.getText(_columnIndexOfSkill)
          val _tmpExperienceYears: Int
          _tmpExperienceYears = _stmt.getLong(_columnIndexOfExperienceYears).toInt()
          val _tmpCity: String
          _tmpCity = _stmt.getText(_columnIndexOfCity)
          val _tmpIsCurrentlyWorking: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCurrentlyWorking).toInt()
          _tmpIsCurrentlyWorking = _tmp != 0
          val _tmpPhoneNumber: String
          _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          val _tmpAlternateContact: String
          _tmpAlternateContact = _stmt.getText(_columnIndexOfAlternateContact)
          val _tmpFacePhotoPath: String
          _tmpFacePhotoPath = _stmt.getText(_columnIndexOfFacePhotoPath)
          val _tmpCnicFrontPath: String
          _tmpCnicFrontPath = _stmt.getText(_columnIndexOfCnicFrontPath)
          val _tmpToolPhotoPaths: List<String>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfToolPhotoPaths)
          _tmpToolPhotoPaths = Converters.toStringList(_tmp_1)
          val _tmpVoiceBioPath: String
          _tmpVoiceBioPath = _stmt.getText(_columnIndexOfVoiceBioPath)
          val _tmpProfileCardPath: String
          _tmpProfileCardPath = _stmt.getText(_columnIndexOfProfileCardPath)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          val _tmpRating: Float
          _tmpRating = _stmt.getDouble(_columnIndexOfRating).toFloat()
          val _tmpReviewCount: Int
          _tmpReviewCount = _stmt.getLong(_columnIndexOfReviewCount).toInt()
          val _tmpHasTools: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasTools).toInt()
          _tmpHasTools = _tmp_2 != 0
          val _tmpRegisteredAt: Long
          _tmpRegisteredAt = _stmt.getLong(_columnIndexOfRegisteredAt)
          val _tmpSyncStatus: SyncStatus
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfSyncStatus)
          _tmpSyncStatus = Converters.toSyncStatus(_tmp_3)
          val _tmpCloudId: String
          _tmpCloudId = _stmt.getText(_columnIndexOfCloudId)
          val _tmpCardUrl: String
          _tmpCardUrl = _stmt.getText(_columnIndexOfCardUrl)
          val _tmpQrCodeData: String
          _tmpQrCodeData = _stmt.getText(_columnIndexOfQrCodeData)
          _item = WorkerProfile(_tmpId,_tmpName,_tmpCnicNumber,_tmpAddress,_tmpSkill,_tmpExperienceYears,_tmpCity,_tmpIsCurrentlyWorking,_tmpPhoneNumber,_tmpAlternateContact,_tmpFacePhotoPath,_tmpCnicFrontPath,_tmpToolPhotoPaths,_tmpVoiceBioPath,_tmpProfileCardPath,_tmpLanguage,_tmpRating,_tmpReviewCount,_tmpHasTools,_tmpRegisteredAt,_tmpSyncStatus,_tmpCloudId,_tmpCardUrl,_tmpQrCodeData)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This runs once per call, read-only and outside a transaction, and does not track later inserts
   * or deletes.
   */
  public override suspend fun getCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM worker_profiles"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) without GROUP BY returns exactly one row, with 0 for an empty table. The else
        // branch is only a fallback.
        if (_stmt.step()) {
          val _tmp: Int
          // The count is read from column 0 as a Long and narrowed to an Int.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This changes only syncStatus and cloudId for the row with the given id and leaves every other
   * column as it is. It runs read-write inside a transaction. If no row has that id, the statement
   * updates nothing and raises no error. A committed change to a row reaches getAllProfiles
   * collectors like any other write.
   */
  public override suspend fun updateSyncStatus(
    id: String,
    status: SyncStatus,
    cloudId: String,
  ) {
    val _sql: String = "UPDATE worker_profiles SET syncStatus = ?, cloudId = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Positions 1, 2 and 3 follow the order of the ? marks in the SQL: status, then cloudId,
        // then id. Changing this order would write the values into the wrong columns or match the
        // wrong row.
        var _argIndex: Int = 1
        // Converters.fromSyncStatus turns the status into its stored text before binding. Reads
        // use toSyncStatus to turn that text back into the enum.
        val _tmp: String = Converters.fromSyncStatus(status)
        _stmt.bindText(_argIndex, _tmp)
        _argIndex = 2
        _stmt.bindText(_argIndex, cloudId)
        _argIndex = 3
        _stmt.bindText(_argIndex, id)
        // One step runs the UPDATE. It produces no rows to read.
        _stmt.step()
      } finally {
        // The statement is closed even if binding or the step throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    // This DAO needs no type converters supplied at runtime.
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
