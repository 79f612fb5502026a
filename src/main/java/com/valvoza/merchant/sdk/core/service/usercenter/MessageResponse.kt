/*
 * Describes a network response whose payload carries three optional integer counts: community
 * comments, community news and course reminders, each read from its snake_case key.
 */
package com.valvoza.merchant.sdk.core.service.usercenter

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.shop.net.ApiResponse

class MessageResponse : ApiResponse<MessageResponse.Data>() {
    @Keep
    data class Data(
        @SerializedName("community_comments")
        val communityComments: Int? = 0,
        @SerializedName("community_news")
        val communityNews: Int? = 0,
        @SerializedName("course_remind")
        val courseRemind: Int? = 0,
    )
}
