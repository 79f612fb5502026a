/*
 * Gson maps the JSON key goods_id to goodsId, and fields missing from the response stay null.
 */
package com.valvoza.student.ui.webshop.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** A shop course resource's casting source (`xe.goods.screen.casting.info.get`). */
class ECourseProjectionInfo : ApiResponse<ECourseProjectionInfo.Data>() {
    class Data(@SerializedName("goods_id") val goodsId: String? = null, val title: String? = null)
}
