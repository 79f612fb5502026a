package com.valvoza.student.ui.search.dao

/**
 * Holds one lazily created SearchDataSource for the whole app, so all callers share its current
 * user key.
 */
object SearchHistoryDataManager {
    private val source: SearchDataSource by lazy { SearchDataSource() }

    /**
     * 暴露实例
     */
    fun getDataSource() = source

    /**
     * 清空历史搜索
     */
    fun clear() = source.clear()

    /**
     * 获取搜索的历史搜索记录
     * @return List<String> 历史搜索记录
     */
    fun getHistory() = source.loadHistory()

    /**
     * 添加搜索记录
     */
    fun addKeyword(keyword: String) = source.addKeyword(keyword)
}
