/*
 * Holds one search result entry as immutable values: shop, resource, price, counters, links and
 * string timestamps. As a BaseSearchInfoItem, it can sit in lists such as
 * DiscoverCourseSearchInfo's item list.
 */
package com.valvoza.student.ui.search.bean

import androidx.annotation.Keep

@Keep
data class DiscoverCircleSearchInfoItem(
    val appId: String,
    val shopName: String,
    val canSelect: String,
    val finishedState: Int,
    val shopLogo: String,
    val resourceType: Int,
    val objType: Int,
    val resourceName: String,
    val resourceCount: Int,
    val resourcesId: String,
    val price: Double = 0.0,
    val author: String,
    val isShowUsers: Int,
    val userCount: Int,
    val sellCount: Int,
    val avatar: String,
    val imgUrl: String,
    val h5Url: String,
    val resourceId: String,
    val contentAppId: String,
    val jumpUrl: String,
    val isDeleted: Boolean = false,
    val searchContent: String,
    val isTop: Boolean = false,
    val cUserId: String,
    val createdAt: String,
    val updatedAt: String
) : BaseSearchInfoItem()
