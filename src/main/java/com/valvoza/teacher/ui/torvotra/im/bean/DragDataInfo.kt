/*
 * Holds a box's left, top, width and height as strings, which Gson maps to the JSON keys x, y, w
 * and h.
 */
package com.valvoza.teacher.ui.torvotra.im.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming these fields, which Gson reads and writes by
 * reflection.
 */
@Keep
data class DragDataInfo(
    @SerializedName("x") val left: String = "",
    @SerializedName("y") var top: String = "",
    @SerializedName("w") var width: String = "",
    @SerializedName("h") var height: String = ""
)
