package com.valvoza.student.ui.search.model

import androidx.annotation.Keep
import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** The shop-inner search: per resource type its total and first items. */
@Keep
class SearchResponse : ApiResponse<SearchResponse.Data>() {
    @Keep
    data class Data(@SerializedName("records") val records: List<Record>? = null)

    @Keep
    data class Record(
        @SerializedName("resource_type") val resourceType: Int? = null,
        @SerializedName("total") val total: Int? = null,
        @SerializedName("items") val items: List<Item>? = null
    )

    @Keep
    data class Item(
        @SerializedName("app_id") val appId: String? = null,
        @SerializedName("resource_name") val resourceName: String? = null,
        @SerializedName("resource_desc") val resourceDesc: String? = null,
        @SerializedName("img_url") val imgUrl: String? = null,
        @SerializedName("resource_id") val resourceId: String? = null,
        @SerializedName("content_app_id") val contentAppId: String? = null,
        @SerializedName("jump_url") val jumpUrl: String? = null,
        @SerializedName("is_deleted") val isDeleted: Int? = null
    )
}

/** The discovery search: course, circle and shop records (obj_type) with their total. */
@Keep
class DiscoverCourseSearchResponse : ApiResponse<DiscoverCourseSearchResponse.Data>() {
    @Keep
    data class Data(
        @SerializedName("records") val records: List<Record>? = null,
        @SerializedName("is_last") val isLast: Int? = null
    )

    /** obj_type 1 course, 2 circle, 3 shop. */
    @Keep
    data class Record(
        @SerializedName("obj_type") val objType: Int? = null,
        @SerializedName("app_id") val appId: String? = null,
        @SerializedName("shop_name") val shopName: String? = null,
        @SerializedName("can_select") val canSelect: String? = null,
        @SerializedName("finished_state") val finishedState: Int? = null,
        @SerializedName("shop_logo") val shopLogo: String? = null,
        @SerializedName("resource_type") val resourceType: Int? = null,
        @SerializedName("resource_name") val resourceName: String? = null,
        @SerializedName("resource_count") val resourceCount: Int? = null,
        @SerializedName("resources_id") val resourcesId: String? = null,
        @SerializedName("price") val price: Double? = null,
        @SerializedName("author") val author: String? = null,
        @SerializedName("is_show_users") val isShowUsers: Int? = null,
        @SerializedName("user_count") val userCount: Int? = null,
        @SerializedName("sell_count") val sellCount: Int? = null,
        @SerializedName("avatar") val avatar: String? = null,
        @SerializedName("img_url") val imgUrl: String? = null,
        @SerializedName("h5_url") val h5Url: String? = null,
        @SerializedName("resource_id") val resourceId: String? = null,
        @SerializedName("content_app_id") val contentAppId: String? = null,
        @SerializedName("jump_url") val jumpUrl: String? = null,
        @SerializedName("is_deleted") val isDeleted: Int? = null,
        @SerializedName("is_top") val isTop: Int? = null,
        @SerializedName("c_user_id") val cUserId: String? = null,
        @SerializedName("created_at") val createdAt: String? = null,
        @SerializedName("updated_at") val updatedAt: String? = null
    )
}

/** The student's courses across shops matching a keyword; code 1 means another page exists. */
@Keep
class ValvozaCourseSearchResponse : ApiResponse<ValvozaCourseSearchResponse.Data>() {
    @Keep
    data class Data(
        @SerializedName("code") val code: Int? = null,
        @SerializedName("list") val list: List<Course>? = null
    )

    @Keep
    data class Course(
        @SerializedName("app_id") val appId: String? = null,
        @SerializedName("shop_name") val shopName: String? = null,
        @SerializedName("shop_logo") val shopLogo: String? = null,
        @SerializedName("resource_type") val resourceType: Int? = null,
        @SerializedName("resource_name") val resourceName: String? = null,
        @SerializedName("resource_count") val resourceCount: Int? = null,
        @SerializedName("finished_state") val finishedState: Int? = null,
        @SerializedName("img_url") val imgUrl: String? = null,
        @SerializedName("is_available") val isAvailable: Boolean? = null,
        @SerializedName("resource_id") val resourceId: String? = null,
        @SerializedName("content_app_id") val contentAppId: String? = null,
        @SerializedName("jump_url") val jumpUrl: String? = null,
        @SerializedName("is_deleted") val isDeleted: Int? = null,
        @SerializedName("c_user_id") val cUserId: String? = null
    )
}

/** The student's shops matching a keyword; has_more 1 means another page exists. */
@Keep
class ValvozaShopSearchResponse : ApiResponse<ValvozaShopSearchResponse.Data>() {
    @Keep
    data class Data(
        @SerializedName("has_more") val hasMore: Int? = null,
        @SerializedName("shop_list") val shopList: List<Shop>? = null
    )

    @Keep
    data class Shop(
        @SerializedName("app_id") val appId: String? = null,
        @SerializedName("logo") val logo: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("summary") val summary: String? = null,
        @SerializedName("view_count") val viewCount: Int? = null,
        @SerializedName("star") val star: Int? = null
    )
}

/** The answer of the shop and course sync: only its code is read. */
@Keep
class SyncShopAndCourseResponse : ApiResponse<Any?>()
