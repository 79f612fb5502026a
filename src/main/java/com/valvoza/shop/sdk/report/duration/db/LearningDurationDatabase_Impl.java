/*
 * Implements the Room database for one table, ld_table, and shares one lazily created
 * LearningDurationDao_Impl. createOpenHelper installs a RoomOpenHelper delegate that creates the
 * tables, drops them on destructive migration, checks on each open that ld_table still has the
 * nine expected columns, and relays create, open and destructive-migration events to every
 * callback in mCallbacks. clearAllTables empties ld_table off the main thread, then reclaims space
 * on disk.
 */
package com.valvoza.shop.sdk.report.duration.db;


import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class LearningDurationDatabase_Impl extends LearningDurationDatabase {

    public volatile LearningDurationDao daoInstance;

    @Override
    public void clearAllTables() {
        // Rejects calls from the main thread by Room's own check, since the delete, checkpoint and
        // VACUUM below can block.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();

        try {
            // The DELETE runs inside the transaction; endTransaction() sits in finally, so it
            // runs even when the DELETE throws.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `ld_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint writes the deleted pages back to the main file before VACUUM;
            // the returned cursor is closed at once because only the side effect is wanted.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when an enclosing
            // transaction is still open after endTransaction.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }

        }

    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The empty maps declare no shadow tables and no views, so observers are notified only of
        // changes to ld_table.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), new String[]{"ld_table"});
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 here must equal version = 1 in the @Database annotation on LearningDurationDatabase.
        RoomOpenHelper openHelperCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // resource_id is the primary key, so a second insert with the same resource_id
                // conflicts with the first row; every column is NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ld_table` (`resource_id` TEXT NOT NULL, `resource_type` INTEGER NOT NULL, `parent_id` TEXT NOT NULL, `parent_type` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `learn_progress` INTEGER NOT NULL, `is_first` INTEGER NOT NULL, `app_id` TEXT NOT NULL, `content_app_id` TEXT NOT NULL, PRIMARY KEY(`resource_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row with id 42 stores the schema identity hash that Room compares on each
                // open to detect a schema change.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1fcfc780baeebc84687aa4943f5168ba')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Called only on a destructive migration; the table is dropped before any
                // callback's onDestructiveMigration runs.
                db.execSQL("DROP TABLE IF EXISTS `ld_table`");
                if (LearningDurationDatabase_Impl.this.mCallbacks != null) {
                    int size = LearningDurationDatabase_Impl.this.mCallbacks.size();

                    for(int index = 0; index < size; ++index) {
                        LearningDurationDatabase_Impl.this.mCallbacks.get(index).onDestructiveMigration(db);
                    }
                }

            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (LearningDurationDatabase_Impl.this.mCallbacks != null) {
                    int size = LearningDurationDatabase_Impl.this.mCallbacks.size();

                    for(int index = 0; index < size; ++index) {
                        LearningDurationDatabase_Impl.this.mCallbacks.get(index).onCreate(db);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored and the invalidation tracker set up before user onOpen
                // callbacks run, so those callbacks see a ready database.
                LearningDurationDatabase_Impl.this.mDatabase = db;
                LearningDurationDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (LearningDurationDatabase_Impl.this.mCallbacks != null) {
                    int size = LearningDurationDatabase_Impl.this.mCallbacks.size();

                    for(int index = 0; index < size; ++index) {
                        LearningDurationDatabase_Impl.this.mCallbacks.get(index).onOpen(db);
                    }
                }

            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> columns = new HashMap<>(9);
                // Arguments are name, SQL type, not-null, primary key position (1 for resource_id,
                // 0 for all others), default value and where the column came from; they must match
                // the CREATE TABLE above column for column.
                columns.put("resource_id", new TableInfo.Column("resource_id", "TEXT", true, 1, null, 1));
                columns.put("resource_type", new TableInfo.Column("resource_type", "INTEGER", true, 0, null, 1));
                columns.put("parent_id", new TableInfo.Column("parent_id", "TEXT", true, 0, null, 1));
                columns.put("parent_type", new TableInfo.Column("parent_type", "INTEGER", true, 0, null, 1));
                columns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                columns.put("learn_progress", new TableInfo.Column("learn_progress", "INTEGER", true, 0, null, 1));
                columns.put("is_first", new TableInfo.Column("is_first", "INTEGER", true, 0, null, 1));
                columns.put("app_id", new TableInfo.Column("app_id", "TEXT", true, 0, null, 1));
                columns.put("content_app_id", new TableInfo.Column("content_app_id", "TEXT", true, 0, null, 1));
                Set<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                Set<TableInfo.Index> indices = new HashSet<>(0);
                TableInfo expected = new TableInfo("ld_table", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(db, "ld_table");
                // Any difference, such as a missing column or a changed type, returns an invalid
                // result whose message shows both the expected and the found table.
                return !expected.equals(existing) ? new RoomOpenHelper.ValidationResult(false, "ld_table(com.valvoza.shop.sdk.core.service.report.studyduration.LearningDurationEntity).\n Expected:\n" + expected + "\n Found:\n" + existing) : new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1fcfc780baeebc84687aa4943f5168ba", "091176520a276fcddd80169118ddc2bd");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name).callback(openHelperCallback).build());
    }

    @Override
    public LearningDurationDao learningDurationDao() {
        // Fast path without the lock once the DAO exists.
        if (this.daoInstance != null) {
            return this.daoInstance;
        }
        synchronized (this) {
            // Re-checked under the lock so two threads arriving together still share one DAO
            // instance.
            if (this.daoInstance == null) {
                this.daoInstance = new LearningDurationDao_Impl(this);
            }
            return this.daoInstance;
        }
    }
}
