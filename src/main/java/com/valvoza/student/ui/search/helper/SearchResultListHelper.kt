package com.valvoza.student.ui.search.helper

/**
 * Builds a search result list: per group a "title/count" header, its first rows and a Unit divider;
 * or, by group type, keyed rows before the group's items ([insertPair] at -1) and after them ([addPairs]), kept in
 * [allItems] as the groups change.
 */
class SearchResultListHelper {
    private class Group(val head: ArrayList<Pair<String, Any>> = ArrayList(), val infos: ArrayList<Any> = ArrayList(),
                        val tail: ArrayList<Pair<String, Any>> = ArrayList())

    private val groups = LinkedHashMap<Any, Group>()

    private fun group(type: Any) = groups.getOrPut(type) { Group() }

    private fun rebuild() {
        resultList.clear()
        groups.values.forEach { g ->
            g.head.forEach { resultList.add(it.second) }
            resultList.addAll(g.infos)
            g.tail.forEach { resultList.add(it.second) }
        }
    }

    fun allItems(): List<Any> = resultList

    /** A negative [index] puts the row before the group's items; otherwise at [index] among the rows after them. */
    fun insertPair(index: Int, type: Any, pair: Pair<String, Any>) {
        if (index < 0) group(type).head.add(pair) else group(type).tail.add(index, pair)
        rebuild()
    }

    fun addPairs(type: Any, vararg pairs: Pair<String, Any>) {
        group(type).tail.addAll(pairs)
        rebuild()
    }

    fun removePair(type: Any, key: String) {
        groups[type]?.apply { head.removeAll { it.first == key }; tail.removeAll { it.first == key } }
        rebuild()
    }

    fun addInfoList(type: Any, list: List<Any>) {
        group(type).infos.addAll(list)
        rebuild()
    }

    /** [insertFirst]: the list is the group again from its first page and takes the place of its items; else it is the next page. */
    fun appendInfoList(type: Any, list: List<Any>, insertFirst: Boolean) {
        group(type).infos.apply { if (insertFirst) clear(); addAll(list) }
        rebuild()
    }

    fun infoCount(type: Any) = groups[type]?.infos?.size ?: 0

    val resultList = ArrayList<Any>()

    val items: List<Any> get() = resultList

    fun clear() {
        groups.clear()
        resultList.clear()
    }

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
