/*
 * A Gson-mapped message with a boolean all switch and an integer flag.
 */
package com.valvoza.student.ui.bigclass.im.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AllInfoMessage(
    @SerializedName("all")
    val all: Boolean = false,
    @SerializedName("flag")
    val flag: Int = 0
)
