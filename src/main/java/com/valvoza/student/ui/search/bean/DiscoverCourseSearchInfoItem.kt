/*
 * Holds one search result entry for a course or resource as an immutable data class, typed as a
 * BaseSearchInfoItem.
 */
package com.valvoza.student.ui.search.bean

import androidx.annotation.Keep

@Keep
data class DiscoverCourseSearchInfoItem(
    val appId: String,
    val shopName: String,
    val canSelect: String,
    val finishedState: Int,
    val shopLogo: String,
    val resourceType: Int,
    val objType: Int,
    val resourceName: String,//课程名称
    val resourceCount: Int,// 资源数量
    val resourcesId: String,//资源ID
    val price: Double = 0.0,
    val author: String,
    val isShowUsers: Int, // 是否显示在读人数
    val userCount: Int, //在读人数
    val sellCount: Int, //总的购买人数
    val avatar: String,//用户头像
    val imgUrl: String,//封面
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
) : BaseSearchInfoItem() {
}
