/*
 * Declares the Room database for LearningDurationEntity rows at schema version 1, stored in the
 * file named by DATABASE_NAME, with learningDurationDao as the entry to its queries. One shared
 * instance lives in the static volatile INSTANCE. Companion.getDatabase builds it lazily from the
 * AppContext context with double-checked locking, so threads racing on the first call share a
 * single build, and later calls return the stored reference without locking.
 */
package com.valvoza.shop.sdk.report.duration.db;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.context.AppContext;
import com.valvoza.shop.sdk.core.service.report.studyduration.LearningDurationEntity;

import androidx.room.Database;
import androidx.room.Room;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Database(
    entities = {LearningDurationEntity.class},
    exportSchema = false,
    version = 1
)
public abstract class LearningDurationDatabase extends RoomDatabase {

    public static final LearningDurationDatabase.Companion Companion;
    public static final String DATABASE_NAME = "xiaoeshop.db";
    // Volatile so a thread reading it outside the lock in getDatabase sees a fully published
    // database rather than a half-built one.
    public static volatile LearningDurationDatabase INSTANCE;

    static {
        LearningDurationDatabase.Companion companion = new LearningDurationDatabase.Companion(null);
        Companion = companion;
    }

    public static final LearningDurationDatabase getInstance() {
        return INSTANCE;
    }

    @org.jetbrains.annotations.NotNull
    public abstract LearningDurationDao learningDurationDao();

    public static final void setInstance(LearningDurationDatabase database) {
        INSTANCE = database;
    }

    public static final class Companion {

        public Companion() {
        }


        /**
         * The marker parameter is ignored; the static initializer calls this with null to get a
         * plain Companion.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private final LearningDurationDatabase buildDatabase() {
            Context context = AppContext.INSTANCE.getContext();
            // Uses the same literal as DATABASE_NAME, so the file name is fixed in two places and
            // both must change together.
            RoomDatabase database = Room.databaseBuilder(context, LearningDurationDatabase.class, "xiaoeshop.db").build();
            // Throws with this message if build() returns null, before the cast below.
            Intrinsics.checkNotNullExpressionValue(database, "Room.databaseBuilder(XES…a, name)\n        .build()");
            return (LearningDurationDatabase) database;
        }

        @org.jetbrains.annotations.NotNull
        public final LearningDurationDatabase getDatabase() {
            // Fast path without the lock: once INSTANCE is set, every later call returns here.
            LearningDurationDatabase instance = LearningDurationDatabase.getInstance();
            LearningDurationDatabase database = instance;
            if (instance == null) {
                synchronized (this) {
                    // Re-read under the lock because another thread may have built and stored the
                    // database between the first check and acquiring the lock; skipping this would
                    // build a second database.
                    database = LearningDurationDatabase.getInstance();
                    LearningDurationDatabase result;
                    if (database == null) {
                        result = this.buildDatabase();
                        LearningDurationDatabase.setInstance(result);
                    } else {
                        result = database;
                    }

                    database = result;
                }
            }

            return database;
        }
    }
}
