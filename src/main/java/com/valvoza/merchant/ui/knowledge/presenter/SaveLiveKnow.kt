/*
 * Builds the request bodies for saving a live course and hands them to KnowApi.saveKnowLiveInfo.
 * Most values come straight from the arguments or from liveInfo properties. Pricing, the password
 * and the linked-goods list change with liveType, haveRes and liveInfo.takeGoods. A second object
 * carries the public-video settings.
 */
package com.valvoza.merchant.ui.knowledge.presenter

import com.valvoza.base.tools.json.appendAny
import com.valvoza.base.tools.json.appendInt
import com.valvoza.base.tools.json.appendLong
import app.download.model.DownloadInfo2
import app.download.model.SegmentInfo
import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi
import org.json.JSONArray
import org.json.JSONObject

/**
 * 保存直播课程数据的方法
 * @param title 名称
 * @param liveInfo downloadInfo2
 * @param liveType 付费类型，为1时售价传"0"，划线价传空
 * @param discountPrice 销售价
 * @param marketPrice 划线价
 * @param abstract 简介
 * @param startTime 直播开始时间
 * @param videoSize 显示时长
 * @param haveRes 是否设置资源密码，为1时上传密码
 * @param password 资源密码
 * @param isStopPurchase 是否停止购买
 * @param data 关联商品
 * @param publicSizeText 公开视频大小
 * @param jobType 发布或者保存
 */
suspend fun saveLiveKnow(
    title: String,
    liveInfo: DownloadInfo2?,
    liveType: Int,
    discountPrice: Int,
    marketPrice: Int,
    abstract: String,
    startTime: String,
    videoSize: Int,
    haveRes: Int,
    password: String,
    isStopPurchase: Int,
    data: ArrayList<SegmentInfo>,
    publicSizeText: Double,
    jobType: Int
): RespondBean? {
    // liveInfo is read with safe calls, so a null liveInfo or property yields null, and org.json's
    // put removes the key rather than storing null.
    val params = JSONObject().apply {
        put("title", title)
        put("img_url", liveInfo?.url)
        put("start_at", liveInfo?.host)
        // With liveType 1 the price is the string "0" and line_price an empty string, whatever the
        // arguments hold; liveType 2 with discountPrice 990 sends the Int 990.
        put("piece_price", if (liveType == 1) "0" else discountPrice)
        put("line_price", if (liveType == 1) "" else marketPrice)
        put("payment_type", liveType)
        put("id", liveInfo?.path)
        put("summary", abstract)
        put("zb_start_at", startTime)
        put("zb_stop_at", videoSize)
        put("alive_type", liveInfo?.sortOrder)
        put("recycle_bin_state", liveInfo?.duration)
        put("is_takegoods", liveInfo?.takeGoods)
        put("have_password", haveRes)
        // resource_password is sent only when haveRes is 1; for any other value the key is absent.
        if (haveRes == 1) put("resource_password", password)
        // Only a takeGoods of exactly 0 sends "0"; a null liveInfo or takeGoods takes the else
        // branch.
        if (liveInfo?.takeGoods == 0) {
            put("takegoods_id", "0")
        } else {
            put("takegoods_id", liveInfo?.region)
        }
        put("is_stop_sell", isStopPurchase)
        if (liveInfo?.takeGoods == 0) {
            put("take_goods", "0")
        } else {
            val param = JSONArray()
            // Each SegmentInfo becomes one object, in the order of data; an empty list sends an
            // empty array.
            data.forEach {
                param.put(
                    JSONObject()
                        .appendAny("resource_id", it.checksum)
                        .appendAny("title", it.mimeType)
                        .appendInt("resource_type", it.progress)
                        .appendAny("img_url", it.filePath)
                        .appendInt("payment_type", it.retryCount)
                        .appendInt("price", it.state)
                        .appendAny("start_at", it.etag)
                        .appendInt("state", it.index)
                        .appendLong("line_price", it.size)
                        .appendAny("content_app_id", it.url)
                )
            }
            put("take_goods", param)
        }
        put("alive_video_url", liveInfo?.groupName)
        // module_conf is put as a JSON string, not as a nested object.
        put("module_conf", JSONObject().apply {
            put("is_coupon_on", liveInfo?.total)
            put("is_card_on", liveInfo?.sum)
        }.toString())
        val couponList = JSONArray()
        // Only each tag's text is kept; null tags or children give empty arrays.
        liveInfo?.tags?.forEach {
            couponList.put(it.text)
        }
        put("coupon_list", couponList)
        val cardList = JSONArray()
        liveInfo?.children?.forEach {
            cardList.put(it.text)
        }
        put("card_list", cardList)
    }

    //公开视频相关参数
    val resourceParams = JSONObject().apply {
        put("public_video", "")
        put("public_size_text", publicSizeText)
    }

    // The !! operators make a null liveInfo, a null type or a null API result throw
    // NullPointerException instead of returning null.
    return KnowApi.saveKnowLiveInfo(
        params, resourceParams,
        jobType, liveInfo?.type!!
    )!!
}
