package com.valvoza.student.ui.search.helper

/**
 * Builds a search result list: per group a "title/count" header, its first rows and a Unit divider.
 */
class SearchResultListHelper {
    val resultList = ArrayList<Any>()

    val items: List<Any> get() = resultList

    fun clear() = resultList.clear()

    fun addHeader(title: String, count: Int) {
        resultList.add("$title/$count")
    }

    fun addItems(list: List<Any>, limit: Int = Int.MAX_VALUE) {
        resultList.addAll(list.take(limit))
    }

    fun finish() {
        resultList.add(Unit)
    }
}
