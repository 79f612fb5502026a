package app.tools.model

import com.google.gson.annotations.SerializedName

/**
 * 用户答题对象
 */
data class Data1(
    @SerializedName("user_id")
    val user_id: String = "",

    @SerializedName("answer")
    val answer: List<String> = ArrayList(),

    @SerializedName("time_used")
    val time_used: Long = 0L,

    @SerializedName("on_platform")
    val on_platform: Int = 0,

    @SerializedName("is_right")
    val is_right: Int = 0
)
