/*
 * A Gson-mapped message holding a flag, a state type, user info and an optional board detail.
 */
package com.valvoza.student.ui.bigclass.im.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The boardDetail field is null unless the JSON carries the onBoardDetail key.
 */
@Keep
data class CustomerInfoMessage(
    @SerializedName("flag")
    val flag: Int = 0,
    @SerializedName("stateType")
    val stateType: String = "",
    @SerializedName("userInfo")
    var userInfo: JsonUserInfo = JsonUserInfo(),
    @SerializedName("onBoardDetail")
    var boardDetail: BoardDetailInfo? = null
)
