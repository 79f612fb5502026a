/*
 * Models the packets open to claim now. data is a bare JSON array of items, each with the packet
 * id, the sender's nickname and avatar, and the wish text.
 */
package com.valvoza.app.sdk.core.service.consumer.galmenix.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 当前可领取的红包
 */
class GalmeNixRedpackRevableListResponse : ApiResponse<List<GalmeNixRedpackRevableListResponse.Item>>() {
    data class Item(
        @SerializedName("red_packet_id") val redpackId: String? = null,
        @SerializedName("nickname") val nickname: String? = null,
        @SerializedName("avatar") val avatar: String? = null,
        @SerializedName("wish") val wish: String? = null,
    )
}
