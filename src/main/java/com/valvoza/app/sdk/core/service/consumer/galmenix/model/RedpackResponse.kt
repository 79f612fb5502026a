/*
 * Groups plain data classes that are not mapped by Gson. None carries @SerializedName, so their
 * values come from whoever constructs them.
 */
package com.valvoza.app.sdk.core.service.consumer.galmenix.model

/**
 * 红包领取记录，按红包弹窗读取的样子：领取列表与汇总（金额以分计）。
 */
class RedpackResponse {
    /**
     * items is a MutableList, so its holder can add or remove rows after building it.
     */
    data class RedpackDetailResponse(val items: MutableList<RedpackItem>?, val summary: Summary?)

    data class RedpackItem(
        val userId: String?, val nickname: String?, val amount: Int?,
        val avatar: String? = null, val createTime: String? = null, val isLuckiest: Boolean? = null,
    )

    data class Summary(val totalCount: Int?, val totalAmount: Int?, val displayFlag: Int? = null)
}
