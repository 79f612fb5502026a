/*
 * Models a response whose payload is a JSON array of entries, each pairing an id with an Info
 * object of message fields, mapped by Gson through the annotated keys.
 */
package app.data.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * The type argument is a List, so the payload is read as an array, and an empty array gives an
 * empty list.
 */
class MessageListResponse : ApiResponse<List<MessageListResponse.Data>>() {

    /**
     * A missing info key leaves a default Info, so info is not left null.
     */
    data class Data(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("info")
        val info: Info = Info()
    ) {

        /**
         * dialogLink is the only nullable field; componentId falls back to -1 and isAppInnerJump
         * to 0.
         */
        data class Info(
            @SerializedName("count")
            val count: Int = 0,
            @SerializedName("jump_to")
            val jumpTo: String = "",
            @SerializedName("msg_type_code")
            val msgTypeCode: String = "",
            @SerializedName("msg_type_name")
            val msgTypeName: String = "",
            @SerializedName("type")
            val type: String = "",
            @SerializedName("content")
            val content: String = "",
            @SerializedName("package_name")
            val package_name: String = "",
            @SerializedName("dialogContent")
            val dialogContent: String = "",
            @SerializedName("dialogLink")
            val dialogLink: String? = "",
            @SerializedName("componentId")
            val componentId: Int = -1,
            @SerializedName("isAppInnerJump")
            val isAppInnerJump: Int = 0
        )
    }
}
