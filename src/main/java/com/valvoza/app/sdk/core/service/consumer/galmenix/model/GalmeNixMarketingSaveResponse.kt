/*
 * Describes the Gson-mapped result of a save call, where ApiResponse carries Data holding an id
 * and a nested AliveInfo of integer settings.
 */
package com.valvoza.app.sdk.core.service.consumer.galmenix.model

import androidx.annotation.Keep
import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 直播营销-数据-保存直播间数据
 */
class GalmeNixMarketingSaveResponse : ApiResponse<GalmeNixMarketingSaveResponse.Data>() {
    /**
     * Payload type for ApiResponse; every field has a default, so Data() builds with id 0 and an
     * empty AliveInfo.
     */
    @Keep
    data class Data(
        @SerializedName("alive_info")
        val aliveInfo: AliveInfo = AliveInfo(),
        @SerializedName("id")
        val id: Int = 0
    )

    /**
     * Each setting is an Int read from its serialized key, defaulting to 0.
     */
    @Keep
    data class AliveInfo(
        @SerializedName("can_record")
        val canRecord: Int = 0,
        @SerializedName("show_on_wall")
        val showOnWall: Int = 0,
        @SerializedName("forbid_talk")
        val forbidTalk: Int = 0,
        @SerializedName("alive_type")
        val aliveType: Int = 0
    )
}
