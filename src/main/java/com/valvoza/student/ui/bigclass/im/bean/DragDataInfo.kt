/*
 * Holds an element's position and size as strings, which Gson fills from the short JSON keys x, y,
 * w and h.
 */
package com.valvoza.student.ui.bigclass.im.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DragDataInfo(
    @SerializedName("x")
    val left: String = "",
    @SerializedName("y")
    var top: String = "",
    @SerializedName("w")
    var width: String = "",
    @SerializedName("h")
    var height: String = "",
)
