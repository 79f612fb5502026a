/*
 * Reads goodsData.goodsType from the activity at each call, which may yield null.
 */
package com.valvoza.merchant.ui.knowledge.video

class GoodsTypeProvider2(private val activity: CreateVideoActivity) : () -> Int? {
    override fun invoke(): Int? {
        return activity.goodsData.goodsType
    }
}
