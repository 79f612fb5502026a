package com.valvoza.student.ui.bigclass.im.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 学员自定义相关的Bean
 */

@Keep
data class BoardDetailInfo(
    @SerializedName("mode")
    val mode: Int = 0,
    @SerializedName("dragData")
    var dragData: DragDataInfo = DragDataInfo()
)
