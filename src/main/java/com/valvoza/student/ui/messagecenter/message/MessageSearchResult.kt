package com.valvoza.student.ui.messagecenter.message

import com.valvoza.student.ui.search.bean.SearchResultGroup

/** One search's result for the message search pages: the keyword and its result groups (null slots dropped). */
class MessageSearchResult(val keyword: String?, list: List<Any?>?) {
    val list: List<SearchResultGroup> = list.orEmpty().filterIsInstance<SearchResultGroup>()
    val groups get() = list
}
