/*
 * Process-wide in-memory maps keyed by RedpackSimpleData, holding a claim result, an order id and
 * a sender for each key. Lookups match by the key's equals and hashCode. Entries stay until
 * clear() empties all three maps.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.dao

import app.redpack.data.RedpackRevData
import app.redpack.data.RedpackSenderData
import app.redpack.data.RedpackSimpleData
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.RedpackController.RedpackOperateState

/**
 * 红包的内存缓存：领取结果、订单 ID 与发送者。
 */
internal object GalmeNixRedpackMemoryCacheManager {
    private val revData = HashMap<RedpackSimpleData, RedpackRevData>()
    private val orderIds = HashMap<RedpackSimpleData, String>()
    private val senders = HashMap<RedpackSimpleData, RedpackSenderData>()

    fun cacheRevData(key: RedpackSimpleData, data: RedpackRevData) { revData[key] = data }

    /**
     * The same as caching: any earlier result for the key is replaced.
     */
    fun updateRevData(key: RedpackSimpleData, data: RedpackRevData) = cacheRevData(key, data)

    fun getRevData(key: RedpackSimpleData): RedpackRevData? = revData[key]

    fun updateState(key: RedpackSimpleData, state: RedpackOperateState) {
        // With nothing cached, a result is created from the key's redpackId and the state.
        // Otherwise the state is changed on the existing object, so anyone holding that object
        // sees the change.
        revData.getOrPut(key) { RedpackRevData(key.redpackId, state) }.state = state
    }

    fun cacheOrderId(key: RedpackSimpleData, orderId: String) { orderIds[key] = orderId }

    fun getOrderId(key: RedpackSimpleData): String? = orderIds[key]

    fun cacheSenderData(key: RedpackSimpleData, data: RedpackSenderData) { senders[key] = data }

    fun getSenderData(key: RedpackSimpleData): RedpackSenderData? = senders[key]

    fun clear() {
        revData.clear()
        orderIds.clear()
        senders.clear()
    }
}
