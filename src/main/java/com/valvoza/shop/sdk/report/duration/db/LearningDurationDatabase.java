package com.valvoza.shop.sdk.report.duration.db;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.core.base.context.AppContextHolder;
import app.core.sdk.report.data.duration.db.LearningDurationDao;
import app.core.sdk.report.model.duration.entity.room.LearningDurationEntity;

import androidx.room.Database;
import androidx.room.Room;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

@Database(
    entities = {LearningDurationEntity.class},
    exportSchema = false,
    version = 1
)
@Metadata(
    bv = {1, 0, 3},
    d1 = {"\u0000\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\b!\u0018\u0000 \u00072\u00020\u0001:\u0001\u0007B\u0007¢\u0006\u0004\b\u0005\u0010\u0006J\u000f\u0010\u0003\u001a\u00020\u0002H&¢\u0006\u0004\b\u0003\u0010\u0004¨\u0006\b"},
    d2 = {"Lcom/valvoza/shop/sdk/report/duration/db/LearningDurationDatabase;", "Landroidx/room/RoomDatabase;", "Lcom/valvoza/shop/sdk/report/duration/db/LearningDurationDao;", "learningDurationDao", "()Lcom/valvoza/shop/sdk/report/duration/db/LearningDurationDao;", "<init>", "()V", "Companion", "report-sdk_release"},
    k = 1,
    mv = {1, 1, 15},
    pn = "",
    xi = 0,
    xs = ""
)
public abstract class LearningDurationDatabase extends RoomDatabase {

    public static final LearningDurationDatabase.Companion Companion;
    public static final String DATABASE_NAME = "xiaoeshop.db";
    public static LearningDurationDatabase INSTANCE;

    static {
        LearningDurationDatabase.Companion companion = new LearningDurationDatabase.Companion(null);
        Companion = companion;
    }

    public static final LearningDurationDatabase getInstance() {
        return INSTANCE;
    }

    @v.e.b.d
    public abstract LearningDurationDao learningDurationDao();

    public static final void setInstance(LearningDurationDatabase database) {
        INSTANCE = database;
    }

    public static final class Companion {

        public Companion() {
        }


        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private final LearningDurationDatabase buildDatabase() {
            Context context = AppContextHolder.Companion.getContext();
            RoomDatabase database = Room.databaseBuilder(context, LearningDurationDatabase.class, "xiaoeshop.db").build();
            Intrinsics.checkNotNullExpressionValue(database, "Room.databaseBuilder(XES…a, name)\n        .build()");
            return (LearningDurationDatabase) database;
        }

        @v.e.b.d
        public final LearningDurationDatabase getDatabase() {
            LearningDurationDatabase instance = LearningDurationDatabase.getInstance();
            LearningDurationDatabase database = instance;
            if (instance == null) {
                synchronized (this) {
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
