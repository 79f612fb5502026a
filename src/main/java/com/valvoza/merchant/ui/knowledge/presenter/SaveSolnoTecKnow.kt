/*
 * Builds the large-column save request with the same keys as the column one plus membership flags,
 * then sends it to KnowApi with state both inside the JSON and as a separate argument, along with
 * info's type; a null info, type or reply throws NullPointerException.
 */
package com.valvoza.merchant.ui.knowledge.presenter

import app.download.model.DownloadInfo2
import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi
import org.json.JSONObject

/** 保存知识商品-大专栏 */
suspend fun saveSolnoTecKnow(name: String, info: DownloadInfo2?, sellType: Int,
    price: Int, linePrice: Int, summary: String, descrb: String, isStopSell: Int, state: Int) =
        KnowApi.saveKnowSolnoTecInfo(JSONObject().apply {
            put("name", name)//资源名称
            put("img_url", info?.url)//资源图片
            // Sell type 2 takes both prices from info's startTime and endTime.
            if (sellType == 2) {
                put("price", info?.startTime)//价格
                put("line_price", info?.endTime)//划线价格
            } else {
                put("price", price)//价格
                put("line_price", linePrice)//划线价格
            }
            put("sell_type", sellType)//售卖方式
            put("id", info?.path)//知识Id
            put("recycle_bin_state", info?.duration)//资源标志
            put("summary", summary)//资源简介
            put("descrb", descrb)//资源描述
            put("is_stop_sell", isStopSell)//是否上架
            put("state", state)//专栏状态
            put("is_member", info?.priority)//是否加入会员体系
            put("member_type", info?.status)//会员类型
        }, state, info?.type!!)!!
