/*
 * Builds an order detail model from one OrderApi call, filling a fresh OrderDetailItem in two
 * independent steps. When the distribute info is a JSON object, Gson decodes it into a typed value
 * whose fields go onto the shipper, and any exception there leaves the shipper as constructed. The
 * order info is then copied into the detail with a default for every absent value, so a null API
 * result still returns an item.
 */
package com.valvoza.merchant.ui.order.presenter

import com.google.gson.reflect.TypeToken
import app.json.createGson
import com.valvoza.merchant.sdk.core.service.order.OrderApi
import com.valvoza.merchant.sdk.core.service.order.OrderDetailResult
import com.valvoza.merchant.ui.order.model.OrderDetailItem

/**
 * Fetches the order detail and flattens all optional API fields into an [OrderDetailItem].
 */
internal suspend fun fetchOrderDetail(orderId: String): OrderDetailItem {
    val state = OrderDetailItem()
    val shipper = state.shipper
    val detailRecode = OrderApi.getOrderDetail(orderId)
    val detailDataElement = detailRecode?.distributeInfo
    // Only a JSON object is decoded, so a null, primitive or array element skips the shipper step
    // entirely.
    if (detailDataElement != null && detailDataElement.isJsonObject) {
        try {
            val gson = createGson(true)
            // The anonymous TypeToken subclass gives Gson the full DistributeInfo type to build
            // from the element's JSON text.
            val type = object : TypeToken<OrderDetailResult.OrderDetailData.DistributeInfo>() {}.type
            val detailData: OrderDetailResult.OrderDetailData.DistributeInfo =
                gson.fromJson(detailDataElement.toString(), type)
            shipper.phone = detailData.phone.toString()
            shipper.code = detailData.code
            shipper.zipcode = detailData.zipcode.toString()
            shipper.count = detailData.count
        } catch (e: Exception) {
            // Unparseable distribute info leaves the shipper fields at their defaults.
        }
    }

    val order = detailRecode?.orderInfo
    // Every field falls back through the Elvis operator, so a null source or a missing field gives
    // an empty string, 0 or 0.0.
    fun OrderDetailItem.PackageDetail.copyFrom(src: OrderDetailResult.OrderDetailData.OrderInfo?) {
        orderNo = src?.orderNo ?: ""
        title = src?.title ?: ""
        receiverName = src?.receiverName ?: ""
        sendTime = src?.sendTime ?: ""
        receiverPhone = src?.receiverPhone ?: ""
        weight = src?.weight ?: 0.0
        sort = src?.sort ?: 0
        freight = src?.freight ?: 0.0
        finishTime = src?.finishTime ?: ""
        logo = src?.logo ?: ""
        description = src?.description ?: ""
        street = src?.street ?: ""
        invoice = src?.invoice ?: ""
        district = src?.district ?: ""
        shopName = src?.shopName ?: ""
        pickupCode = src?.pickupCode ?: ""
        brand = src?.brand ?: ""
        logisticsType = src?.logisticsType ?: 0
        statusText = src?.statusText ?: ""
        count = src?.count ?: 0
        // An absent memo becomes "--" and an absent price text becomes "0.00", where other text
        // fields get an empty string.
        memo = src?.memo ?: "--"
        timeout = src?.timeout ?: 0
        flag = src?.flag ?: 0
        timeout = src?.timeout ?: 0
        deliveryTime = src?.deliveryTime ?: ""
        expressNo = src?.expressNo ?: ""
        trackingNo = src?.trackingNo ?: ""
        address = src?.address ?: ""
        serviceType = src?.serviceType ?: ""
        postCode = src?.postCode ?: ""
        courierCode = src?.courierCode ?: ""
        courierName = src?.courierName ?: ""
        quantity = src?.quantity ?: 0
        amount = src?.amount ?: 0.0
        city = src?.city ?: ""
        remark = src?.remark ?: ""
        creator = src?.creator ?: ""
        priceText = src?.priceText ?: "0.00"
        marketingActivity = src?.marketingActivity ?: ""
        distributionInfo = src?.distributionInfo ?: ""
        // Images and goods are appended to the detail's existing lists, and a null list adds
        // nothing; each goods entry becomes a new GoodsItem with only its name and price.
        src?.images?.forEach { images.add(it) }
        src?.goods?.forEach {
            val item = OrderDetailItem.GoodsItem()
            item.name = it.name
            item.price = it.price
            goods.add(item)
        }
    }
    state.detail.copyFrom(order)
    return state
}
