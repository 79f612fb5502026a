/*
 * JSON payload pairing an all switch with an integer flag.
 */
package com.valvoza.teacher.ui.torvotra.im.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON read as false and 0.
 */
@Keep
data class AllInfoMessage(@SerializedName("all") val all: Boolean = false,
                          @SerializedName("flag") val flag: Int = 0)
