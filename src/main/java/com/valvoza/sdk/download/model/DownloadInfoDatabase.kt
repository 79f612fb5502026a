/*
 * Provides one lazily built Room database for DownloadInfo rows, shared across the process and
 * opened with the app-wide context on the first getDatabase call; callers reach rows through
 * resourceInfoDao.
 */
package com.valvoza.sdk.download.model

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.context.AppContext
import app.course.model.DownloadInfoDao

/**
 * Since destructive migration is enabled, raising the version without a migration drops existing
 * rows.
 */
@Database(entities = [DownloadInfo::class], version = 7, exportSchema = false)
abstract class DownloadInfoDatabase : RoomDatabase() {
    abstract fun resourceInfoDao(): DownloadInfoDao

    companion object {
        private const val DATABASE_NAME = "xe-download-course.db"

        /**
         * Volatile so an instance built on one thread is seen by others reading outside the lock.
         */
        @Volatile
        private var instance: DownloadInfoDatabase? = null

        private fun buildDatabase(): DownloadInfoDatabase {
            return Room.databaseBuilder(AppContext.context, DownloadInfoDatabase::class.java, DATABASE_NAME)
                    .fallbackToDestructiveMigration().build()
        }

        fun getDatabase(): DownloadInfoDatabase {
            // The unlocked read skips locking once built; the second check inside the lock stops
            // two racing threads from each building a database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase().also { instance = it }
            }
        }
    }

}
