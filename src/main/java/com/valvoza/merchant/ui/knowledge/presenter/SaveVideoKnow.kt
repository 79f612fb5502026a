/*
 * Builds the course body and a public-video body for saving a video course, then passes both to
 * KnowApi.saveKnowVideoInfo with jobType and videoInfo.type. A null videoInfo or type throws
 * NullPointerException at the call.
 */
package com.valvoza.merchant.ui.knowledge.presenter

import app.download.model.DownloadInfo2
import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi
import org.json.JSONObject

/**
 * 保存视频课程数据的方法
 * @param title 名称
 * @param videoInfo downloadInfo2
 * @param liveType 付费类型，为3时使用课程自身的价格
 * @param discountPrice 销售价
 * @param marketPrice 划线价
 * @param isStopPurchase 是否停止购买
 * @param jobType 发布或者保存
 */
suspend fun saveVideoKnow(
    title: String,
    videoInfo: DownloadInfo2?,
    liveType: Int,
    discountPrice: Int,
    marketPrice: Int,
    isStopPurchase: Int,
    jobType: Int
): RespondBean? {
    val params = JSONObject().apply {
        put("title", title)
        put("img_url", videoInfo?.url)
        put("video_url", videoInfo?.alias)
        put("start_at", videoInfo?.host)
        // Type 3 takes the prices from videoInfo's startTime and endTime; any other value uses
        // discountPrice and marketPrice.
        if (liveType == 3) {
            put("piece_price", videoInfo?.startTime)
            put("line_price", videoInfo?.endTime)
        } else {
            put("piece_price", discountPrice)
            put("line_price", marketPrice)
        }
        put("payment_type", liveType)
        put("id", videoInfo?.path)
        put("recycle_bin_state", videoInfo?.duration)
        put("is_stop_sell", isStopPurchase)
    }

    // public_video is always an empty string, and public_size_text comes from videoInfo.speed, so
    // it is dropped when that value is null.
    val resourceParams = JSONObject().apply {
        put("public_video", "")
        put("public_size_text", videoInfo?.speed)
    }

    return KnowApi.saveKnowVideoInfo(params, resourceParams, jobType, videoInfo?.type!!)!!
}
