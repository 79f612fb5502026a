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
        @SerializedName("type") val type: String? = null,
        @SerializedName("total") val total: String? = null,
        @SerializedName("items") val items: List<Item>? = null
    )

    @Keep
    data class Item(
        @SerializedName("id") val id: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("code") val code: String? = null,
        @SerializedName("cover") val cover: String? = null,
        @SerializedName("author") val author: String? = null,
        @SerializedName("content") val content: String? = null,
        @SerializedName("time") val time: String? = null,
        @SerializedName("free") val free: String? = null
    )
}

/** The discovery search: course, circle and shop records (obj_type) with their total. */
@Keep
class DiscoverCourseSearchResponse : ApiResponse<DiscoverCourseSearchResponse.Data>() {
    @Keep
    data class Data(
        @SerializedName("records") val records: List<Record>? = null,
        @SerializedName("total_count") val totalCount: Int? = null
    )

    @Keep
    data class Record(
        @SerializedName("obj_type") val objType: String? = null,
        @SerializedName("product_name") val productName: String? = null,
        @SerializedName("pic_url") val picUrl: String? = null,
        @SerializedName("thumbnail") val thumbnail: String? = null,
        @SerializedName("resource_type") val resourceType: String? = null,
        @SerializedName("product_id") val productId: String? = null,
        @SerializedName("biz_data_type") val bizDataType: Int? = null,
        @SerializedName("user_id") val userId: String? = null,
        @SerializedName("base_img") val baseImg: String? = null,
        @SerializedName("base_pay_tag") val basePayTag: String? = null,
        @SerializedName("base_payment") val basePayment: String? = null,
        @SerializedName("base_extra") val baseExtra: String? = null,
        @SerializedName("vip_album") val vipAlbum: Int? = null,
        @SerializedName("price") val price: String? = null,
        @SerializedName("app_id") val appId: String? = null,
        @SerializedName("is_finish") val isFinish: Int? = null,
        @SerializedName("resource_name") val resourceName: String? = null,
        @SerializedName("flag") val flag: Int? = null,
        @SerializedName("target_id") val targetId: String? = null,
        @SerializedName("cover_url") val coverUrl: String? = null,
        @SerializedName("resource_desc") val resourceDesc: String? = null,
        @SerializedName("coupon_info_json") val couponInfoJson: String? = null,
        @SerializedName("sale_status") val saleStatus: Int? = null,
        @SerializedName("activity_id") val activityId: Int? = null,
        @SerializedName("activity_type") val activityType: String? = null,
        @SerializedName("tags") val tags: String? = null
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
