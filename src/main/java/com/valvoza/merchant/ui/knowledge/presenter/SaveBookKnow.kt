/*
 * Builds the e-book save request like the audio one, but takes the file address from info's token,
 * then sends it with state and info's type to KnowApi; a null info, type or reply throws
 * NullPointerException.
 */
package com.valvoza.merchant.ui.knowledge.presenter

import app.download.model.DownloadInfo2
import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi
import org.json.JSONObject

/** 保存知识商品-电子书 */
suspend fun saveBookKnow(
    name: String, info: DownloadInfo2?, sellType: Int,
    price: Int, linePrice: Int, isStopSell: Int, state: Int
) = KnowApi.saveKnowBookInfo(JSONObject().apply {
    put("title", name)//资源名称
    put("img_url", info?.url)//资源图片
    put("epub_url", info?.token)//文件地址
    put("start_at", info?.host)//开课时间
    // Sell type 3 again reads both prices from info rather than from the arguments.
    if (sellType == 3) {
        put("piece_price", info?.startTime)//价格
        put("line_price", info?.endTime) // 划线价格
    } else {
        put("piece_price", price)//价格
        put("line_price", linePrice)//划线价格
    }
    put("payment_type", sellType)//售卖方式
    put("id", info?.path)//知识Id
    put("recycle_bin_state", info?.duration)//资源标志
    put("is_stop_sell", isStopSell)//上下架状态
    put("author", info?.signature)//作者
    put("file_from", info?.limit)//文件来源
}, state, info?.type!!)!!
