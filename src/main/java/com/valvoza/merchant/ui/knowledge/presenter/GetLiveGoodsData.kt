/*
 * Fetches the goods attached to a live course and maps each returned item into a LiveGoodItem,
 * copying its title, prices, state, ids and start time.
 */
package com.valvoza.merchant.ui.knowledge.presenter

import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi
import com.valvoza.merchant.ui.knowledge.model.LiveGoodItem

/**
 * 获取直播课内商品
 */
suspend fun getLiveGoodsData(
    resourceId: String,
    selectType: Int,
): List<LiveGoodItem> {
    val list = arrayListOf<LiveGoodItem>()
    // A null response, resource or data list leaves the list empty instead of failing.
    KnowApi.getLiveGoodsData(
        resourceId = resourceId,
        selectType = selectType
    )?.apply {
        resource?.data?.forEach {
            val info = LiveGoodItem()
            info.mimeType = it.title
            info.url = it.contentAppId
            info.filePath = it.imgUrl
            info.state = it.price
            info.size = it.linePrice
            info.index = it.state
            info.checksum = it.resourceId
            info.progress = it.type
            info.retryCount = it.paymentType
            info.etag = it.startAt
            list.add(info)
        }
    }
    return list
}
