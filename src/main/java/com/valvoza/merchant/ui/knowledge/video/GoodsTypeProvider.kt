/*
 * Returns the activity's current goodsData.goodsType, possibly null, on each call.
 */
package com.valvoza.merchant.ui.knowledge.video

class GoodsTypeProvider(private val activity: CreateVideoActivity) : () -> Int? {
    override fun invoke(): Int? {
        return activity.goodsData.goodsType
    }
}
