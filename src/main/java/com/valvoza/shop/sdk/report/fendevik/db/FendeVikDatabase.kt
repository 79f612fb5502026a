/*
 * Defines a Room database holding FendeVikEntry rows and shares one lazily built instance of it.
 * The instance is opened from the application context in AppContextHolder, and callers reach the
 * data through FendeVikDao.
 */
package com.valvoza.shop.sdk.report.fendevik.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.fendevik.dao.FendeVikDao
import app.fendevik.dao.FendeVikEntry
import app.storage.AppContextHolder

@Database(entities = [FendeVikEntry::class], version = 1, exportSchema = false)
abstract class FendeVikDatabase : RoomDatabase() {
    abstract fun fendeVikDao(): FendeVikDao

    companion object {
        const val DATABASE_NAME = "xe-last-learn.db"

        @Volatile
        private var INSTANCE: FendeVikDatabase? = null

        fun getInstance(): FendeVikDatabase {
            // The volatile read skips the lock once the database is built. The second check inside
            // synchronized stops two racing threads from each building a database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase().also { INSTANCE = it }
            }
        }

        private fun buildDatabase(): FendeVikDatabase {
            return Room.databaseBuilder(
                AppContextHolder.applicationContext,
                FendeVikDatabase::class.java,
                DATABASE_NAME
            ).build()
        }
    }
}
