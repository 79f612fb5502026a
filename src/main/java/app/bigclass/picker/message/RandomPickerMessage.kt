/*
 * Gson payload for a pick: the action, the key, the full user list and the chosen user as result,
 * with every field nullable.
 */
package app.bigclass.picker.message

import com.google.gson.annotations.SerializedName
import app.tools.model.RankResultResponse

data class RandomPickerMessage(
    @SerializedName("action")
    val action: String?,

    @SerializedName("key")
    val key: String?,

    @SerializedName("userList")
    val userList: List<RankResultResponse.User>?,

    @SerializedName("result")
    val result: RankResultResponse.User?,
)
