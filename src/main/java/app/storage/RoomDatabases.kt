package app.storage

import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * @description ## [Room]数据库的创建方法。
 *
 * @param dbName [Room]数据库文件名
 */
inline fun <reified T : RoomDatabase> createDatabase(
    dbName: String? = null
): T = Room
    .databaseBuilder(
        AppContextHolder.applicationContext,
        T::class.java,
        dbName ?: T::class.java.simpleName
    )
    .build()
