/*
 * Gson model of a list API response whose payload carries message entries together with a total
 * count.
 */
package app.classroom.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class MessageList : ApiResponse<MessageList.Data>() {
    
    /**
     * total is its own field, so nothing here ties it to list.size.
     */
    data class Data(
        @SerializedName("list")
        val list: List<Sub> = emptyList(),
        @SerializedName("total")
        val total: Int = 0
    )
    
    /**
     * One message entry. Both the user_id and userId keys are mapped, each to its own nullable
     * field, so whichever key the server sends fills only that field. Because every parameter has
     * a default, Kotlin provides a no-argument constructor, and keys missing from the JSON keep
     * their defaults.
     */
    data class Sub(
        @SerializedName("avatar")
        val avatar: String = "",
        @SerializedName("content")
        val content: String = "",
        @SerializedName("content_type")
        val contentType: Int = 0,
        @SerializedName("id")
        val id: String = "",
        @SerializedName("interact_id")
        val interactId: Int = 0,
        @SerializedName("nick")
        val nick: String = "",
        @SerializedName("real_user_id")
        val realUserId: String = "",
        @SerializedName("user_id")
        val user_Id: String? = null,
        @SerializedName("userId")
        val userId: String? = null,
        @SerializedName("src_msg_id")
        val src_msg_id: String = "",
        @SerializedName("src_msg_content")
        val src_msg_content: String = "",
        @SerializedName("src_user_name")
        val src_user_name: String = "",
        @SerializedName("src_user_id")
        val src_user_id: String = ""
    )
}
