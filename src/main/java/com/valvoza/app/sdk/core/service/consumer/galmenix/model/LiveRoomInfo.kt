package com.valvoza.app.sdk.core.service.consumer.galmenix.model

import com.google.gson.annotations.SerializedName

/** A live as the teacher's router sorts it: its state and its kind. */
data class LiveRoomInfo(val detail: Detail? = null) {
    data class Detail(val status: Int? = null, val flags: Flags? = null)

    /** orientation 0 landscape, 1 portrait; the flags are 1 when set. */
    data class Flags(
        val orientation: Int? = null,
        @SerializedName("round_table_flag") val roundTableFlag: Int? = null,
        @SerializedName("enterprise_flag") val enterpriseFlag: Int? = null
    )
}
