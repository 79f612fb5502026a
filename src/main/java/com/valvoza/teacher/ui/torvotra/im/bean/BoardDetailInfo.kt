/*
 * Board detail payload holding an integer mode and drag data.
 */
package com.valvoza.teacher.ui.torvotra.im.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * dragData is a var, so it can be replaced after parsing.
 */
@Keep
data class BoardDetailInfo(@SerializedName("mode") val mode: Int = 0,
                           @SerializedName("dragData") var dragData: DragDataInfo = DragDataInfo()) {

}
