package com.valvoza.student.ui.search.bean

import androidx.annotation.Keep

/**
 * 搜索-店铺搜索资源
 */
@Keep
data class DiscoverShopSearchInfoItem(
    val appId: String,
    val shopName: String,//商铺名称
    val canSelect: String,
    val finishedState: Int,
    val shopLogo: String,//商铺头像
    val resourceType: Int,//内容类型：直播等
    val objType: Int,//对象类型
    val resourceName: String,//资源名称
    val resourceCount: Int,
    val resourcesId: String,//资源Id
    val price: Double = 0.0,//价格
    val author: String,
    val isShowUsers: Int,
    val userCount: Int,//报名人次
    val sellCount: Int,//销售量
    val avatar: String,//作者头像
    val imgUrl: String,//封面图
    val h5Url: String,
    val resourceId: String,
    val contentAppId: String,
    val jumpUrl: String,
    val isDeleted: Boolean = false,//资源是否被删除
    val searchContent: String,//搜索内容，高亮参数之一
    val isTop: Boolean = false,//对象是否被置顶
    val cUserId: String,
    val createdAt: String,
    val updatedAt: String
) : BaseSearchInfoItem()
