package com.lorsania.skillworker.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.Lazy
import kotlin.reflect.KClass

@Suppress(names = ["CLASS_NAME_TOO_LONG", "LocalVariableName", "PropertyName", "REDUNDANT_NULLABLE",
    "RemoveRedundantBackticks", "FunctionName", "ObjectPropertyName"])
@Generated(value = ["androidx.room.RoomProcessor"])
public class SkillWorkerDatabase_Impl : SkillWorkerDatabase() {
  private val _workerProfileDao: Lazy<WorkerProfileDao> = lazy {
    WorkerProfileDao_Impl(this)
  }
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "63e28b97f0d3a9ff680d23ba1abc51e2", "81ad0f7aad8dd0959d075ca0441724d8") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `worker_profiles` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `cnicNumber` TEXT NOT NULL, `address` TEXT NOT NULL, `skill` TEXT NOT NULL, `experienceYears` INTEGER NOT NULL, `city` TEXT NOT NULL, `isCurrentlyWorking` INTEGER NOT NULL, `phoneNumber` TEXT NOT NULL, `alternateContact` TEXT NOT NULL, `facePhotoPath` TEXT NOT NULL, `cnicFrontPath` TEXT NOT NULL, `toolPhotoPaths` TEXT NOT NULL, `voiceBioPath` TEXT NOT NULL, `profileCardPath` TEXT NOT NULL, `language` TEXT NOT NULL, `rating` REAL NOT NULL, `reviewCount` INTEGER NOT NULL, `hasTools` INTEGER NOT NULL, `registeredAt` INTEGER NOT NULL, `syncStatus` TEXT NOT NULL, `cloudId` TEXT NOT NULL, `cardUrl` TEXT NOT NULL, `qrCodeData` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '63e28b97f0d3a9ff680d23ba1abc51e2')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `worker_profiles`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsWorkerProfiles: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsWorkerProfiles.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsWorkerProfiles.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsWorkerProfiles.put("cnicNumber", TableInfo.Column("cnicNumber", "TEXT", true, 0,
            null, 1))
        _columnsWorkerProfiles.put("address", TableInfo.Column("address", "TEXT", true, 0, null, 1))
        _columnsWorkerProfiles.put("skill", TableInfo.Column("skill", "TEXT", true, 0, null, 1))
        _columnsWorkerProfiles.put("experienceYears", TableInfo.Column("experienceYears", "INTEGER",
            true, 0, null, 1))
        _columnsWorkerProfiles.put("city", TableInfo.Column("city", "TEXT", true, 0, null, 1))
        _columnsWorkerProfiles.put("isCurrentlyWorking", TableInfo.Column("isCurrentlyWorking",
            "INTEGER", true, 0, null, 1))
        _columnsWorkerProfiles.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", true, 0,
            null, 1))
        _columnsWorkerProfiles.put("alternateContact",
            TableInfo.Column("alternateContact", "TEXT", true, 0, null, 1))
        _columnsWorkerProfiles.put("facePhotoPath", TableInfo.Column("facePhotoPath", "TEXT", true,
            0, null, 1))
        _columnsWorkerProfiles.put("cnicFrontPath", TableInfo.Column("cnicFrontPath", "TEXT", true,
            0, null, 1))
        _columnsWorkerProfiles.put("toolPhotoPaths", TableInfo.Column("toolPhotoPaths", "TEXT",
            true, 0, null, 1))
        _columnsWorkerProfiles.put("voiceBioPath", TableInfo.Column("voiceBioPath", "TEXT", true, 0,
            null, 1))
        _columnsWorkerProfiles.put("profileCardPath", TableInfo.Column("profileCardPath", "TEXT",
            true, 0, null, 1))
        _columnsWorkerProfiles.put("language", TableInfo.Column("language", "TEXT", true, 0, null,
            1))
        _columnsWorkerProfiles.put("rating", TableInfo.Column("rating", "REAL", true, 0, null, 1))
        _columnsWorkerProfiles.put("reviewCount", TableInfo.Column("reviewCount", "INTEGER", true,
            0, null, 1))
        _columnsWorkerProfiles.put("hasTools", TableInfo.Column("hasTools", "INTEGER", true, 0,
            null, 1))
        _columnsWorkerProfiles.put("registeredAt", TableInfo.Column("registeredAt", "INTEGER", true,
            0, null, 1))
        _columnsWorkerProfiles.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0,
            null, 1))
        _columnsWorkerProfiles.put("cloudId", TableInfo.Column("cloudId", "TEXT", true, 0, null, 1))
        _columnsWorkerProfiles.put("cardUrl", TableInfo.Column("cardUrl", "TEXT", true, 0, null, 1))
        _columnsWorkerProfiles.put("qrCodeData", TableInfo.Column("qrCodeData", "TEXT", true, 0,
            null, 1))
        val _foreignKeysWorkerProfiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWorkerProfiles: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWorkerProfiles: TableInfo = TableInfo("worker_profiles", _columnsWorkerProfiles,
            _foreignKeysWorkerProfiles, _indicesWorkerProfiles)
        val _existingWorkerProfiles: TableInfo = TableInfo.read(connection, "worker_profiles")
        if (!_infoWorkerProfiles.equals(_existingWorkerProfiles)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |worker_profiles(com.lorsania.skillworker.data.models.WorkerProfile).
              | Expected:
              |""".trimMargin() + _infoWorkerProfiles + """
              |
              | Found:
              |""".trimMargin() + _existingWorkerProfiles)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "worker_profiles")
  }

  public override fun clearAllTables() {
    super.performClear(false, "worker_profiles")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(WorkerProfileDao::class, WorkerProfileDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun workerProfileDao(): WorkerProfileDao = _workerProfileDao.value
}
