/*
 * A Room database stores Course rows for recent learning and is built lazily as one process-wide
 * instance by getDatabase, which exposes recentLearnDao.
 */
package com.valvoza.app.sdk.recentlearn

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import app.context.AppContext

/**
 * @Description : 最近学习数据库
 *
 */
@Database(entities = [Course::class], version = 17, exportSchema = false)
abstract class RecentLearnDatabase : RoomDatabase() {
    abstract fun recentLearnDao(): RecentLearnDao

    companion object {
        private const val DB_NAME = "xe-recent-learn.db"

        @Volatile
        private var INSTANCE: RecentLearnDatabase? = null

        fun getDatabase(): RecentLearnDatabase {
            // The volatile read skips the lock once built; the second check inside synchronized
            // stops two threads building separate instances.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase().also { INSTANCE = it }
            }
        }

        private fun buildDatabase(): RecentLearnDatabase {
            // Version changes without a migration drop and recreate tables, losing stored rows.
            return Room.databaseBuilder(
                AppContext.context,
                RecentLearnDatabase::class.java,
                DB_NAME
            )
                .fallbackToDestructiveMigration().build()
        }
    }
}
