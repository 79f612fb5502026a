/*
 * Gson model of a learning-records reply: an optional Data wrapper holds the goods_list of Record
 * entries and a total, and each Record nests an Info block with its display and live fields.
 */
package com.valvoza.shop.sdk.core.service.report.studyrecord

import com.google.gson.annotations.SerializedName

/** The student's learning records in one shop, newest first. */
class StudyRecordListResponse(@SerializedName("data") val data: Data? = null) {

    /**
     * All parameters have defaults, so Gson uses the no-argument constructor and missing keys read
     * as an empty list and zero.
     */
    class Data(
        @SerializedName("goods_list") val goodsList: List<Record> = listOf(),
        @SerializedName("total") val total: Int = 0
    )

    /**
     * info defaults to an empty Info, so nested reads need no null check.
     */
    class Record(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("app_id") val appId: String = "",
        @SerializedName("content_app_id") val contentAppId: String? = null,
        @SerializedName("resource_id") val resourceId: String = "",
        @SerializedName("resource_type") val resourceType: Int = 0,
        @SerializedName("created_at") val createAt: String? = null,
        @SerializedName("learn_progress") val learnProgress: Int? = 0,
        @SerializedName("jump_url") val jumpUrl: String? = null,
        @SerializedName("info") val info: Info = Info()
    )

    class Info(
        @SerializedName("alive_status") val aliveStatus: Int? = 0,
        @SerializedName("img_url") val imgUrl: String? = null,
        @SerializedName("resource_name") val resourceName: String? = null,
        @SerializedName("stop_at") val stopAt: String? = null,
        @SerializedName("is_lookback") val isLookback: Int? = 0
    )
}
