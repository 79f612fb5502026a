/*
 * Room database implementation. createOpenHelper wraps a RoomOpenHelper whose delegate creates,
 * drops and validates the LearnProgress table at schema version 3 and forwards create and open to
 * registered callbacks. The invalidation tracker watches that one table, clearAllTables empties it
 * in a transaction, and learnProgressDao hands out one lazily made LearnProgressDaoImpl. On open,
 * Room compares the hash stored in room_master_table with IDENTITY_HASH to confirm the file
 * matches this schema.
 */
package com.valvoza.app.sdk.report.progress.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.learn.progress.LearnProgressDao;
import app.learn.progress.LearnProgressDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of LearnProgressDatabase (no annotation processor runs): one table, LearnProgress.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LearnProgressDatabase_Impl extends LearnProgressDatabase {
  // volatile so a thread that reads the field outside the lock in learnProgressDao sees a fully
  // built DAO.
  private volatile LearnProgressDao learnProgressDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version that RoomOpenHelper compares with the file's stored version to
    // choose between create, migrate and plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The three ids together form the key, so a resource has one row per parent and top
        // parent, and every column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LearnProgress` (`resourceId` TEXT NOT NULL, `parentId` TEXT NOT NULL, `topParentId` TEXT NOT NULL, `progress` INTEGER NOT NULL, `maxProgress` INTEGER NOT NULL, `position` INTEGER NOT NULL, `maxPosition` INTEGER NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`resourceId`, `parentId`, `topParentId`))");
        // Room's metadata table: the identity hash written into its fixed row is read back on each
        // open, and INSERT OR REPLACE keeps it a single row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[] {IDENTITY_HASH});
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the table, then tells each callback a destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `LearnProgress`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised, because the tracker
        // works on the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected columns; the fourth argument is the primary-key position, 1 to 3 for the
        // key columns and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(8);
        _columns.put("resourceId", new TableInfo.Column("resourceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("parentId", new TableInfo.Column("parentId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("topParentId", new TableInfo.Column("topParentId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("maxProgress", new TableInfo.Column("maxProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("maxPosition", new TableInfo.Column("maxPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("LearnProgress", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the real table from SQLite; any difference yields a failing result carrying both
        // descriptions, which stops the open.
        final TableInfo _existing = TableInfo.read(_db, "LearnProgress");
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "LearnProgress(app.learn.progress.LearnProgress).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the actual SQLite helper, with the callback above driving
    // create, upgrade and open.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  // Changing this string makes existing database files fail Room's identity check on open.
  private static final String IDENTITY_HASH = "learn-progress-3";

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views; only LearnProgress is tracked for changes.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "LearnProgress");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes the rows but keeps the table and its schema.
      _db.execSQL("DELETE FROM `LearnProgress`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public LearnProgressDao learnProgressDao() {
    // Double-checked locking: the lock is taken only while the DAO is still null, so at most one
    // instance is ever built.
    if (learnProgressDao == null) {
      synchronized (this) {
        if (learnProgressDao == null) {
          learnProgressDao = new LearnProgressDaoImpl(this);
        }
      }
    }
    return learnProgressDao;
  }
}
