/*
 * Customer state message carrying a flag, a state type string, user info and an optional board
 * detail.
 */
package com.valvoza.teacher.ui.torvotra.im.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only boardDetail is nullable, and it stays null unless the JSON supplies onBoardDetail.
 */
@Keep
data class CustomerInfoMessage(
    @SerializedName("flag") val flag: Int = 0,
    @SerializedName("stateType") val stateType: String = "",
    @SerializedName("userInfo") var userInfo: JsonUserInfo = JsonUserInfo(),
    @SerializedName("onBoardDetail") var boardDetail: BoardDetailInfo? = null // 激活 白板实体
)
