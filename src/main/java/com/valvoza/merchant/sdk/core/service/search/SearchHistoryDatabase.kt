/*
 * Holds one process-wide Room database for search history, built on first request from the
 * application context and handed out through getDatabase, from which callers obtain the DAO.
 */
package com.valvoza.merchant.sdk.core.service.search

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.core.history.SearchHistoryDao
import app.core.history.SearchHistoryItem
import app.storage.AppContextHolder

/**
 * 搜索记录数据库
 *
 * 使用单例模式为整个应用提供搜索记录数据库访问。
 *
 * @see RoomDatabase Room数据库基类
 * @see SearchHistoryItem 搜索记录实体
 * @see SearchHistoryDao DAO接口
 */
@Database(entities = [SearchHistoryItem::class], version = 1, exportSchema = false)
internal abstract class SearchHistoryDatabase : RoomDatabase() {
    
    companion object {
        /**
         * 数据库名称
         *
         * 固定名称: xe-search-history.db
         */
        private const val DATABASE_NAME = "xe-search-history.db"
        
        /**
         * 数据库单例实例
         *
         * 使用volatile修饰确保多线程环境下的可见性
         */
        @Volatile
        private var INSTANCE: SearchHistoryDatabase? = null
        
        /**
         * 创建数据库
         *
         * 使用Room.databaseBuilder构建数据库实例。
         *
         * @return SearchHistoryDatabase实例
         */
        private fun buildDatabase(): SearchHistoryDatabase {
            // Uses the application context rather than a caller's context, so the long-lived
            // database holds no reference to a shorter-lived component.
            return Room.databaseBuilder(
                AppContextHolder.applicationContext,
                SearchHistoryDatabase::class.java, DATABASE_NAME
            ).build()
        }
        
        /**
         * 获取数据库单例
         *
         * 使用双重检查锁定模式实现线程安全的单例。
         *
         * @return SearchHistoryDatabase 单例实例
         */
        fun getDatabase(): SearchHistoryDatabase {
            // The unlocked read serves the common case; the second read inside the lock stops two
            // threads that both saw null from building two databases.
            return INSTANCE ?: synchronized(this) {
                // Assigning INSTANCE inside the lock, together with @Volatile, lets later unlocked
                // reads see the finished instance.
                val instance: SearchHistoryDatabase = INSTANCE ?: buildDatabase().also { INSTANCE = it }
                instance
            }
        }
    }
    
    /**
     * 获取搜索记录DAO
     *
     * Room自动生成SearchHistoryDao的实现。
     *
     * @return SearchHistoryDao 数据访问对象
     * @see SearchHistoryDao 数据访问对象接口
     */
    abstract fun searchHistoryItemDao(): SearchHistoryDao
}
