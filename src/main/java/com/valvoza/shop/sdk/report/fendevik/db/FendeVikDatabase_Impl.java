/*
 * Room database implementation for one table, last_learn_of_column, which holds goods_id,
 * resource_id and column_id per row. createOpenHelper wires a version-1 delegate that creates,
 * drops, validates and opens the schema and forwards lifecycle events to any registered callbacks.
 * onOpen stores the database and starts invalidation tracking for the table. clearAllTables
 * empties the table off the main thread, and fendeVikDao lazily builds one DAO that all callers
 * share.
 */
package com.valvoza.shop.sdk.report.fendevik.db;

import app.fendevik.dao.FendeVikColumnDaoImpl;
import app.fendevik.dao.FendeVikDao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * @description 最后一个学习资源的储存
 */

public final class FendeVikDatabase_Impl extends FendeVikDatabase {
  /**
   * Volatile so the double-checked locking in fendeVikDao never publishes a partly built DAO to
   * another thread.
   */
  public volatile FendeVikDao _fendeVikDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 1; the two hashes passed after the delegate let RoomOpenHelper compare the
    // identity hash stored in room_master_table with this schema on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // goods_id alone is the primary key, so there is one row per goods_id; the check in onValidateSchema
        // expects this exact shape.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `last_learn_of_column` (`goods_id` TEXT NOT NULL, `resource_id` TEXT NOT NULL, `column_id` TEXT NOT NULL, PRIMARY KEY(`goods_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Same literal as the first hash passed to RoomOpenHelper below; change both together with the schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f797889f591ca2fd5ab6a31911fb8ef7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `last_learn_of_column`");
        // mCallbacks is null when no callbacks were added, so this loop and the ones in onCreate
        // and onOpen guard it first.
        if (FendeVikDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = FendeVikDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            FendeVikDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (FendeVikDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = FendeVikDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            FendeVikDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database before invalidation tracking is set up on it and before user
        // callbacks see it.
        FendeVikDatabase_Impl.this.mDatabase = _db;
        FendeVikDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (FendeVikDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = FendeVikDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            FendeVikDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected table shape: three NOT NULL TEXT columns, goods_id at primary key position 1
        // and the others at 0, with no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsFendeVikOfColumn = new HashMap<String, TableInfo.Column>(3);
        _columnsFendeVikOfColumn.put("goods_id", new TableInfo.Column("goods_id", "TEXT", true, 1, null, 1));
        _columnsFendeVikOfColumn.put("resource_id", new TableInfo.Column("resource_id", "TEXT", true, 0, null, 1));
        _columnsFendeVikOfColumn.put("column_id", new TableInfo.Column("column_id", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFendeVikOfColumn = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFendeVikOfColumn = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFendeVikOfColumn = new TableInfo("last_learn_of_column", _columnsFendeVikOfColumn, _foreignKeysFendeVikOfColumn, _indicesFendeVikOfColumn);
        // Reads the table as it exists in the file; if it differs from the expected shape,
        // validation fails with both shapes in the message.
        final TableInfo _existingFendeVikOfColumn = TableInfo.read(_db, "last_learn_of_column");
        if (! _infoFendeVikOfColumn.equals(_existingFendeVikOfColumn)) {
          return new RoomOpenHelper.ValidationResult(false, "last_learn_of_column(com.valvoza.shop.sdk.report.fendevik.db.FendeVikEntry).\n"
                  + " Expected:\n" + _infoFendeVikOfColumn + "\n"
                  + " Found:\n" + _existingFendeVikOfColumn);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f797889f591ca2fd5ab6a31911fb8ef7", "23ee05767c97cde3296cd10443466cab");
    // Names the file from config.name and attaches the Room callback, so creation and validation
    // happen when the helper first opens the database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only last_learn_of_column is observed; no shadow tables or views are mapped.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "last_learn_of_column");
  }

  @Override
  public void clearAllTables() {
    // Clearing does blocking disk work, so a call from the main thread is rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `last_learn_of_column`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run after the transaction ends so freed pages are written back
      // and the file can shrink; VACUUM is skipped if an outer transaction is still open, since
      // SQLite refuses it inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FendeVikDao fendeVikDao() {
    // Fast path without locking once the DAO exists; the synchronized block checks again so
    // concurrent first callers build a single instance.
    if (_fendeVikDao != null) {
      return _fendeVikDao;
    } else {
      synchronized(this) {
        if(_fendeVikDao == null) {
          _fendeVikDao = new FendeVikColumnDaoImpl(this);
        }
        return _fendeVikDao;
      }
    }
  }
}
