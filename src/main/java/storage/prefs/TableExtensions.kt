/*
 * Extension helpers on AppContextHolder that open or clear a PreferenceTable by name using the
 * stored application context. They therefore need attach to have run first.
 */
package storage.prefs

import app.storage.AppContextHolder

/**
 * 获取默认表。
 *
 * [Application]对象尚未初始化的风险
 */
fun AppContextHolder.getDefaultTable(): PreferenceTable {
    return getOrCreateTable(DEFAULT_TABLE_NAME)
}

/**
 * 获取或创建打开一张表用于读写数据，如果表不存在会自动新建
 */
fun AppContextHolder.getOrCreateTable(tableName: String): PreferenceTable {
    return PreferenceTable(applicationContext, tableName)
}

/**
 * 移除(删除)某张表
 */
@Suppress("NOTHING_TO_INLINE")
inline fun AppContextHolder.removeTable(tableName: String) {
    return PreferenceTable(applicationContext, tableName).clear()
}

const val DEFAULT_TABLE_NAME = "default"

const val TABLE_PREFIX = "xetable_"
