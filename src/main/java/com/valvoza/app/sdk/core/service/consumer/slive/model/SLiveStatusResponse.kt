/*
 * Maps a status answer whose data is a JSON array, each entry pairing a live's id with its
 * alive_state.
 */
package com.valvoza.app.sdk.core.service.consumer.slive.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** xe.alive.status.get: one entry per asked live. */
class SLiveStatusResponse : ApiResponse<List<SLiveStatusResponse.Data>>() {
    /**
     * Both fields are nullable, so an absent key reads as null.
     */
    data class Data(
        @SerializedName("alive_id") val aliveId: String?,
        @SerializedName("alive_state") val aliveState: Int?
    )
}
