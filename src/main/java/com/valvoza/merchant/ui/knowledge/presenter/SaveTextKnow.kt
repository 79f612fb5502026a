/*
 * Builds the request body for saving a picture-and-text course from the arguments and textInfo,
 * then passes it to KnowApi.saveKnowTextInfo together with jobType and textInfo.type. A null
 * textInfo or type throws NullPointerException at the call.
 */
package com.valvoza.merchant.ui.knowledge.presenter

import app.download.model.DownloadInfo2
import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi
import org.json.JSONObject

/**
 * 保存图文课程数据的方法
 * @param title 名称
 * @param textInfo downloadInfo2
 * @param liveSellingType 付费类型，为3时使用课程自身的价格
 * @param discountPrice 销售价
 * @param marketPrice 划线价
 * @param isStopPurchase 是否停止购买
 * @param jobType 发布或者保存
 */
suspend fun saveTextKnow(
    title: String,
    textInfo: DownloadInfo2?,
    liveSellingType: Int,
    discountPrice: Int,
    marketPrice: Int,
    isStopPurchase: Int,
    jobType: Int
): RespondBean? {
    val params = JSONObject().apply {
        put("title", title)
        put("img_url", textInfo?.url)
        put("start_at", textInfo?.host)
        // With payment type 3 the prices come from textInfo's startTime and endTime and the
        // discountPrice and marketPrice arguments are ignored; any other value uses the arguments.
        if (liveSellingType == 3) {
            put("piece_price", textInfo?.startTime)
            put("line_price", textInfo?.endTime)
        } else {
            put("piece_price", discountPrice)
            put("line_price", marketPrice)
        }
        put("payment_type", liveSellingType)
        put("id", textInfo?.path)
        put("recycle_bin_state", textInfo?.duration)
        put("is_stop_sell", isStopPurchase)
    }
    return KnowApi.saveKnowTextInfo(params, jobType, textInfo?.type!!)!!
}
