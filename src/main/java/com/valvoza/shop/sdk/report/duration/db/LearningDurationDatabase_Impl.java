package com.valvoza.shop.sdk.report.duration.db;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.core.sdk.report.data.duration.db.LearningDurationDao;
import app.core.sdk.report.data.duration.db.LearningDurationDao_Impl;

import e.a0.f0;
import e.a0.u_2;
import e.a0.w0.h_2;
import e.c0.a.e_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of LearningDurationDatabase. daoInstance is volatile so the lock-free first
 * read in learningDurationDao sees a fully built DAO.
 */
public final class LearningDurationDatabase_Impl extends LearningDurationDatabase {

    public volatile LearningDurationDao daoInstance;

    @Override
    public void d() {
        super.a();
        e.c0.a.c writableDatabase = super.m().getWritableDatabase();

        try {
            // The DELETE runs between super.c() and super.i(). super.i() sits in finally, so it
            // runs even when the DELETE throws.
            super.c();
            writableDatabase.execSQL("DELETE FROM `ld_table`");
            super.A();
        } finally {
            super.i();
            // The checkpoint runs after the transaction ends, so the deletes are written back out
            // of the WAL. The returned cursor is closed at once.
            writableDatabase.L0("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while one is still
            // open.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }

        }

    }

    @Override
    public u_2 g() {
        // ld_table is the only table tracked here. There are no shadow tables or view
        // dependencies.
        return new u_2(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), new String[]{"ld_table"});
    }

    @Override
    public e_2 h(e.a0.e_2 configuration) {
        // The 1 here must equal version = 1 in the @d annotation on LearningDurationDatabase.
        f0 openHelperCallback = new f0(configuration, new f0.a(1) {
            @Override
            public void a(e.c0.a.c db) {
                // These columns must match the map built in g. Any difference makes validation
                // fail.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ld_table` (`resource_id` TEXT NOT NULL, `resource_type` INTEGER NOT NULL, `parent_id` TEXT NOT NULL, `parent_type` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `learn_progress` INTEGER NOT NULL, `is_first` INTEGER NOT NULL, `app_id` TEXT NOT NULL, `content_app_id` TEXT NOT NULL, PRIMARY KEY(`resource_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash is the same as the first hash passed at the end of this constructor
                // call. If the two differ, the stored schema is treated as mismatched.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1fcfc780baeebc84687aa4943f5168ba')");
            }

            @Override
            public void b(e.c0.a.c db) {
                // Drops ld_table, then forwards to each registered callback's b.
                db.execSQL("DROP TABLE IF EXISTS `ld_table`");
                if (LearningDurationDatabase_Impl.this.h != null) {
                    int size = LearningDurationDatabase_Impl.this.h.size();

                    for(int index = 0; index < size; ++index) {
                        ((RoomDatabase.b) LearningDurationDatabase_Impl.this.h.get(index)).b(db);
                    }
                }

            }

            @Override
            public void c(e.c0.a.c db) {
                if (LearningDurationDatabase_Impl.this.h != null) {
                    int size = LearningDurationDatabase_Impl.this.h.size();

                    for(int index = 0; index < size; ++index) {
                        ((RoomDatabase.b) LearningDurationDatabase_Impl.this.h.get(index)).a(db);
                    }
                }

            }

            @Override
            public void d(e.c0.a.c db) {
                // The open db is stored before s(db) and the callbacks run, so both can use it.
                LearningDurationDatabase_Impl.this.a = db;
                LearningDurationDatabase_Impl.this.s(db);
                if (LearningDurationDatabase_Impl.this.h != null) {
                    int size = LearningDurationDatabase_Impl.this.h.size();

                    for(int index = 0; index < size; ++index) {
                        ((RoomDatabase.b) LearningDurationDatabase_Impl.this.h.get(index)).c(db);
                    }
                }

            }

            @Override
            public void e(e.c0.a.c db) {
            }

            @Override
            public void f(e.c0.a.c db) {
                e.a0.w0.c.b(db);
            }

            @Override
            public f0.b g(e.c0.a.c db) {
                // Every column is NOT NULL. resource_id alone is the primary key at position 1.
                // This must mirror the CREATE TABLE statement.
                HashMap<String, h_2.a> columns = new HashMap<>(9);
                columns.put("resource_id", new h_2.a("resource_id", "TEXT", true, 1, null, 1));
                columns.put("resource_type", new h_2.a("resource_type", "INTEGER", true, 0, null, 1));
                columns.put("parent_id", new h_2.a("parent_id", "TEXT", true, 0, null, 1));
                columns.put("parent_type", new h_2.a("parent_type", "INTEGER", true, 0, null, 1));
                columns.put("duration", new h_2.a("duration", "INTEGER", true, 0, null, 1));
                columns.put("learn_progress", new h_2.a("learn_progress", "INTEGER", true, 0, null, 1));
                columns.put("is_first", new h_2.a("is_first", "INTEGER", true, 0, null, 1));
                columns.put("app_id", new h_2.a("app_id", "TEXT", true, 0, null, 1));
                columns.put("content_app_id", new h_2.a("content_app_id", "TEXT", true, 0, null, 1));
                Set<h_2.b> foreignKeys = new HashSet<>(0);
                Set<h_2.d> indices = new HashSet<>(0);
                h_2 expected = new h_2("ld_table", columns, foreignKeys, indices);
                h_2 existing = h_2.a(db, "ld_table");
                // On a mismatch the result is false, and its message lists both the expected and
                // the found table info.
                return !expected.equals(existing) ? new f0.b(false, "ld_table(com.valvoza.shop.sdk.core.service.report.studyduration.LearningDurationEntity).\n Expected:\n" + expected + "\n Found:\n" + existing) : new f0.b(true, null);
            }
        }, "1fcfc780baeebc84687aa4943f5168ba", "091176520a276fcddd80169118ddc2bd");
        Context context = configuration.b;
        String name = configuration.c;
        return configuration.a.a(e_2.b.a(context).c(name).b(openHelperCallback).a());
    }

    @Override
    public LearningDurationDao learningDurationDao() {
        // Fast path without the lock. The second null check under synchronized keeps two threads
        // from each creating a DAO.
        if (this.daoInstance != null) {
            return this.daoInstance;
        }
        synchronized (this) {
            if (this.daoInstance == null) {
                this.daoInstance = new LearningDurationDao_Impl(this);
            }
            return this.daoInstance;
        }
    }
}
