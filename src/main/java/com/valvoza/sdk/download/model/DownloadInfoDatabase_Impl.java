/*
 * Backs a Room database with a single table, download_info, whose rows are keyed by user,
 * resource, parent and top parent. The open helper built in createOpenHelper creates that table at
 * schema version 7 and checks the on-disk layout against the expected columns. It also passes
 * create, open and destructive-migration events on to any registered callbacks. On open, the
 * database handle and invalidation tracker are set before callbacks run. The DAO from
 * resourceInfoDao is built around this same instance, and clearAllTables empties the table and
 * then compacts the file.
 */
package com.valvoza.sdk.download.model;

import androidx.room.RoomDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;

import app.course.model.DownloadDaoImpl;
import app.course.model.DownloadInfoDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class DownloadInfoDatabase_Impl extends DownloadInfoDatabase {

    /**
     * Stays null until the first resourceInfoDao call and is then reused for the life of this
     * database. It is volatile so that the unsynchronized null check sees a fully built DAO that
     * another thread published.
     */
    public volatile DownloadInfoDao downloadDao;

    /**
     * Double-checked lazy creation: the fast path returns the cached DAO without locking.
     * Otherwise the second check under the lock stops two threads that both saw null from creating
     * two DAO instances.
     */
    @Override
    public DownloadInfoDao resourceInfoDao() {
        if (downloadDao != null) {
            return downloadDao;
        } else {
            synchronized(this) {
                if(downloadDao == null) {
                    downloadDao = new DownloadDaoImpl(this);
                }
                return downloadDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Room's guard throws if this runs on the main thread, because the delete and VACUUM below
        // block on disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a Room transaction so that observers registered with the
            // invalidation tracker learn of the change when it ends.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `download_info`");
            super.setTransactionSuccessful();
        } finally {
            // Ending the transaction commits the delete if setTransactionSuccessful was reached
            // and rolls it back otherwise. The checkpoint and VACUUM still run either way, because
            // they sit in the finally block.
            super.endTransaction();
            // The full WAL checkpoint writes logged pages back into the main file first, so the
            // VACUUM that follows works on the current data. The returned cursor is closed
            // straight away because only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so compaction is skipped if an outer
            // transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables and no views. The tracker
        // therefore watches only the one table name passed to it.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "download_info");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration con) {
        // Version 7 is the schema version this helper expects. The two hash strings passed after
        // the delegate are compared with the value stored in room_master_table so a database
        // written for a different schema is detected.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(con, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // All 48 columns are NOT NULL, so every insert must supply a value for each one.
                // The primary key spans four columns, so the same resource may appear once per
                // parent and top-parent pair for each user.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `download_info` (`app_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `content_app_id` TEXT NOT NULL, `download_url` TEXT NOT NULL, `res_id` TEXT NOT NULL, `res_type` INTEGER NOT NULL, `res_title` TEXT NOT NULL, `res_img_url` TEXT NOT NULL, `desc` TEXT NOT NULL, `res_index` INTEGER NOT NULL, `price` TEXT NOT NULL, `under_line_price` TEXT NOT NULL, `res_link` TEXT NOT NULL, `file_format` TEXT NOT NULL, `parent_id` TEXT NOT NULL, `parent_type` INTEGER NOT NULL, `parent_title` TEXT NOT NULL, `parent_img_url` TEXT NOT NULL, `parent_desc` TEXT NOT NULL, `parent_index` INTEGER NOT NULL, `top_parent_id` TEXT NOT NULL, `top_parent_type` INTEGER NOT NULL, `top_parent_title` TEXT NOT NULL, `top_parent_img_url` TEXT NOT NULL, `top_parent_desc` TEXT NOT NULL, `res_right_status` INTEGER NOT NULL, `product_right_status` INTEGER NOT NULL, `can_speed_play` INTEGER NOT NULL, `can_seek` INTEGER NOT NULL, `is_copyright_notice_enabled` INTEGER NOT NULL, `copyright_notice` TEXT NOT NULL, `is_user_water_mark_enabled` INTEGER NOT NULL, `water_mark_font_color` INTEGER NOT NULL, `water_mark_font_size` REAL NOT NULL, `water_mark_alpha` REAL NOT NULL, `shop_user_id` TEXT NOT NULL, `shop_icon` TEXT NOT NULL, `media_size` INTEGER NOT NULL, `play_length` INTEGER NOT NULL, `expand` TEXT NOT NULL, `product_price` TEXT NOT NULL, `product_line_price` TEXT NOT NULL, `product_res_link` TEXT NOT NULL, `product_course_count` INTEGER NOT NULL, `product_update_time` TEXT NOT NULL, `is_pause_by_user` INTEGER NOT NULL, `start_with_wifi` INTEGER NOT NULL, `complete_time` INTEGER NOT NULL, PRIMARY KEY(`user_id`, `res_id`, `parent_id`, `top_parent_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the same identity hash that is handed to RoomOpenHelper below, so a
                // later open can compare the stored value with the expected one. INSERT OR REPLACE
                // keeps a single row even if this runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0a5eb6b7069c2563c72070933fbec2a8')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `download_info`");
                if (DownloadInfoDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DownloadInfoDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) DownloadInfoDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (DownloadInfoDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DownloadInfoDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) DownloadInfoDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle and invalidation tracker are set up before any callback's onOpen
                // runs. Callbacks that query or observe tables therefore find the database ready.
                DownloadInfoDatabase_Impl.this.mDatabase = _db;
                DownloadInfoDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (DownloadInfoDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DownloadInfoDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) DownloadInfoDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Clears FTS sync triggers before migrations run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity of 48 equals the number of columns listed. Each Column takes the
                // name, SQL type, NOT NULL flag, 1-based primary-key position (0 if not part of
                // the key), default value and creation source. For example, user_id is key
                // position 1, res_id 2, parent_id 3 and top_parent_id 4, matching PRIMARY
                // KEY(user_id, res_id, parent_id, top_parent_id) in createAllTables.
                final HashMap<String, TableInfo.Column> _columnsDownloadInfo = new HashMap<String, TableInfo.Column>(48);
                _columnsDownloadInfo.put("app_id", new TableInfo.Column("app_id", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
                _columnsDownloadInfo.put("content_app_id", new TableInfo.Column("content_app_id", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("download_url", new TableInfo.Column("download_url", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("res_id", new TableInfo.Column("res_id", "TEXT", true, 2, null, 1));
                _columnsDownloadInfo.put("res_type", new TableInfo.Column("res_type", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("res_title", new TableInfo.Column("res_title", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("res_img_url", new TableInfo.Column("res_img_url", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("desc", new TableInfo.Column("desc", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("res_index", new TableInfo.Column("res_index", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("price", new TableInfo.Column("price", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("under_line_price", new TableInfo.Column("under_line_price", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("res_link", new TableInfo.Column("res_link", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("file_format", new TableInfo.Column("file_format", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("parent_id", new TableInfo.Column("parent_id", "TEXT", true, 3, null, 1));
                _columnsDownloadInfo.put("parent_type", new TableInfo.Column("parent_type", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("parent_title", new TableInfo.Column("parent_title", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("parent_img_url", new TableInfo.Column("parent_img_url", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("parent_desc", new TableInfo.Column("parent_desc", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("parent_index", new TableInfo.Column("parent_index", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("top_parent_id", new TableInfo.Column("top_parent_id", "TEXT", true, 4, null, 1));
                _columnsDownloadInfo.put("top_parent_type", new TableInfo.Column("top_parent_type", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("top_parent_title", new TableInfo.Column("top_parent_title", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("top_parent_img_url", new TableInfo.Column("top_parent_img_url", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("top_parent_desc", new TableInfo.Column("top_parent_desc", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("res_right_status", new TableInfo.Column("res_right_status", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("product_right_status", new TableInfo.Column("product_right_status", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("can_speed_play", new TableInfo.Column("can_speed_play", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("can_seek", new TableInfo.Column("can_seek", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("is_copyright_notice_enabled", new TableInfo.Column("is_copyright_notice_enabled", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("copyright_notice", new TableInfo.Column("copyright_notice", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("is_user_water_mark_enabled", new TableInfo.Column("is_user_water_mark_enabled", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("water_mark_font_color", new TableInfo.Column("water_mark_font_color", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("water_mark_font_size", new TableInfo.Column("water_mark_font_size", "REAL", true, 0, null, 1));
                _columnsDownloadInfo.put("water_mark_alpha", new TableInfo.Column("water_mark_alpha", "REAL", true, 0, null, 1));
                _columnsDownloadInfo.put("shop_user_id", new TableInfo.Column("shop_user_id", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("shop_icon", new TableInfo.Column("shop_icon", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("media_size", new TableInfo.Column("media_size", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("play_length", new TableInfo.Column("play_length", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("expand", new TableInfo.Column("expand", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("product_price", new TableInfo.Column("product_price", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("product_line_price", new TableInfo.Column("product_line_price", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("product_res_link", new TableInfo.Column("product_res_link", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("product_course_count", new TableInfo.Column("product_course_count", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("product_update_time", new TableInfo.Column("product_update_time", "TEXT", true, 0, null, 1));
                _columnsDownloadInfo.put("is_pause_by_user", new TableInfo.Column("is_pause_by_user", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("start_with_wifi", new TableInfo.Column("start_with_wifi", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("complete_time", new TableInfo.Column("complete_time", "INTEGER", true, 0, null, 1));
                // The expected foreign keys and indices are empty, matching the CREATE TABLE
                // statement, which declares neither.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDownloadInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDownloadInfo = new TableInfo("download_info", _columnsDownloadInfo, _foreignKeysDownloadInfo, _indicesDownloadInfo);
                // TableInfo.read builds the same structure from the live database, so the
                // comparison below checks names, types, nullability and key positions column by
                // column.
                final TableInfo _existingDownloadInfo = TableInfo.read(_db, "download_info");
                if (! _infoDownloadInfo.equals(_existingDownloadInfo)) {
                    // A mismatch reports the expected and found layouts side by side, which makes
                    // a drifted column easy to spot. RoomOpenHelper turns an invalid result into a
                    // failure.
                    return new RoomOpenHelper.ValidationResult(false, "download_info(com.valvoza.sdk.download.model.DownloadInfo).\n"
                            + " Expected:\n" + _infoDownloadInfo + "\n"
                            + " Found:\n" + _existingDownloadInfo);
                }
                // A null message is enough when the layouts match, because the message is used
                // only for invalid results.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "0a5eb6b7069c2563c72070933fbec2a8", "7762cd57a40b0e8b9d5525b03fb8922b");
        // The name comes from the Room configuration; with a null name the helper opens an
        // in-memory database. The RoomOpenHelper above is installed as the callback, so creation,
        // upgrades and opens all go through its delegate.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(con.context)
                .name(con.name)
                .callback(_openCallback)
                .build();
        // The factory from the configuration builds the concrete helper. The callbacks above fire
        // only when that helper first opens the database, not here.
        final SupportSQLiteOpenHelper _helper = con.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }
}
