/*
 * Typed API response whose payload holds a saved record's id and a nested block of integer flags,
 * with Gson filling fields by their JSON names.
 */
package com.valvoza.merchant.sdk.core.service.live_new

import androidx.annotation.Keep
import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class PliveSaveResponse : ApiResponse<PliveSaveResponse.Data>() {
    @Keep
    data class Data(
        @SerializedName("alive_info") val aliveInfo: AliveInfo = AliveInfo(),
        @SerializedName("id") val id: Int = 0,
    )

    /**
     * Flags stay raw Int values as sent, with no Boolean mapping, and read 0 when their key is
     * absent.
     */
    @Keep
    data class AliveInfo(
        @SerializedName("can_record") val canRecord: Int = 0,
        @SerializedName("show_on_wall") val showOnWall: Int = 0,
        @SerializedName("forbid_talk") val forbidTalk: Int = 0,
        @SerializedName("alive_type") val aliveType: Int = 0,
    )
}
