package com.valvoza.student.ui.search.bean

/**
 * One group of search results (shops or courses) with its rows; [noMoreData] when the server has no further page.
 */
abstract class SearchResultGroup(
    val type: ValvozaSearchInfoType,
    val lastFlag: Int,
    val valvozaSearchInfoList: List<BaseSearchInfoItem>,
    val searchKey: String,
    val nextDataExists: Boolean,
    val noMoreData: Boolean
) {
    constructor(
        groupTitle: ValvozaSearchInfoType,
        list: List<BaseSearchInfoItem>,
        searchKey: String,
        nextDataExists: Boolean,
        endDataNotExistTips: Boolean
    ) : this(groupTitle, if (endDataNotExistTips) 1 else 0, list, searchKey, nextDataExists, endDataNotExistTips)
}
