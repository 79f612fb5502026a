package com.valvoza.merchant.ui.knowledge.presenter

import app.download.model.DownloadInfo2
import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi
import org.json.JSONObject

/**
 * 保存会员课程数据的方法
 * @param name 名称
 * @param manInfo downloadInfo2
 * @param memberSellingType 售卖类型，为1时使用传入的价格
 * @param dayPrice 售价
 * @param nocePrice 划线价
 * @param abstract 简介
 * @param detailDesc 详情描述
 * @param isStopPurchase 是否停止购买
 * @param jobType 发布或者保存
 */
suspend fun saveMemberKnow(
    name: String,
    manInfo: DownloadInfo2?,
    memberSellingType: Int,
    dayPrice: Int,
    nocePrice: Int,
    abstract: String,
    detailDesc: String,
    isStopPurchase: Int,
    jobType: Int
): RespondBean? {
    val params = JSONObject().apply {
        put("name", name)
        put("img_url", manInfo?.url)
        // Type 1 sends the prices passed in; any other type sends manInfo's startTime and endTime
        // as price and list price.
        if (memberSellingType == 1) {
            put("price", dayPrice)
            put("line_price", nocePrice)
        } else {
            put("price", manInfo?.startTime)
            put("line_price", manInfo?.endTime)
        }
        put("sell_type", memberSellingType)
        put("id", manInfo?.path)
        put("recycle_bin_state", manInfo?.duration)
        put("summary", abstract)
        put("descrb", detailDesc)
        put("is_stop_sell", isStopPurchase)
        // jobType is sent both as state and as the separate argument below.
        put("state", jobType)
        put("is_member", manInfo?.priority)
        put("member_type", manInfo?.status)
        put("period", manInfo?.index)
    }
    // manInfo must be non-null, or !! throws before the request; a null API result also throws.
    return KnowApi.saveKnowMemberInfo(params, jobType, manInfo?.type!!)!!
}
