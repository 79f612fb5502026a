package com.valvoza.app.sdk.core.service.consumer.galmenix.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A student of the live room, as the forbidden list shows it. */
@Keep
data class LiveStudent(
    @SerializedName("wx_avatar") val avatar: String = "",
    @SerializedName("wx_nickname") val name: String = "",
    @SerializedName("is_forbidden") var isForbidden: Int = 0,
)

fun isForbidden(student: LiveStudent): Boolean = student.isForbidden == 1
