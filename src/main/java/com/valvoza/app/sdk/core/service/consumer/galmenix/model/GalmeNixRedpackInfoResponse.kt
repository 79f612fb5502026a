/*
 * Models one red packet's details: sender profile, send time, order id, the received flag and a
 * status code.
 */
package com.valvoza.app.sdk.core.service.consumer.galmenix.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 红包信息：发送者与状态（1 可领，2 已抢完，3 已过期）
 */
class GalmeNixRedpackInfoResponse : ApiResponse<GalmeNixRedpackInfoResponse.Data>() {
    /**
     * Every field is nullable with a null default, so a missing status or is_received reads as
     * null, not 0 or false.
     */
    data class Data(
        @SerializedName("sender_name") val senderName: String? = null,
        @SerializedName("sender_avatar") val senderAvatar: String? = null,
        @SerializedName("sender_title") val senderTitle: String? = null,
        @SerializedName("is_received") val received: Boolean? = null,
        @SerializedName("status") val status: Int? = null,
        @SerializedName("order_id") val orderId: String? = null,
        @SerializedName("send_time") val sendTime: String? = null,
    )
}
