/*
 * Process-wide singleton that creates one MessageSearchDataSource on first use and forwards
 * history calls to it.
 */
package com.valvoza.student.ui.messagecenter.message.dao

/**
 * 搜索历史记录数据管理
 */
object MessageSearchHistoryDataManager {

    private val source by lazy {
        MessageSearchDataSource()
    }

    fun clear() = source.clear()

    fun loadHistory() = source.loadHistory()

    fun recordSearch(history: String) = source.recordSearch(history)

    fun getDataSource() = source
}
