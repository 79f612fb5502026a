/*
 * Room database holding the LearnProgress table, built once and shared by every caller of
 * getDatabase, which then reaches the rows through learnProgressDao. It opens against the
 * application context from AppContext, and a version change with no migration drops and recreates
 * the tables instead of failing.
 */
package com.valvoza.app.sdk.report.progress.model

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.context.AppContext
import app.learn.progress.LearnProgress
import app.learn.progress.LearnProgressDao

@Database(entities = [LearnProgress::class], version = 3, exportSchema = false)
abstract class LearnProgressDatabase : RoomDatabase() {

    companion object {
        private const val DATABASE_NAME = "xe-learn-progress.db"

        /**
         * Volatile so the unlocked read in getDatabase sees an instance that another thread
         * published.
         */
        @Volatile
        private var db: LearnProgressDatabase? = null

        private fun buildDatabase(): LearnProgressDatabase {
            return Room.databaseBuilder(
                AppContext.context,
                LearnProgressDatabase::class.java,
                DATABASE_NAME
            ).fallbackToDestructiveMigration().build()
        }

        // Double-checked locking around the shared instance
        fun getDatabase(): LearnProgressDatabase {
            var database = db
            if (database == null) {
                database = synchronized(this) {
                    // Re-reading db inside the lock lets a thread that lost the race reuse the
                    // instance just built instead of opening a second one.
                    db ?: buildDatabase().also { db = it }
                }
            }
            return database
        }
    }

    abstract fun learnProgressDao(): LearnProgressDao

}
