/*
 * Gson model of a random-picker message: an action, a key, the candidate users and the picked
 * user, each nullable.
 */
package randompicker

import app.tools.model.RankResultResponse.User
import com.google.gson.annotations.SerializedName

data class RandomPickerMessage(
    @SerializedName("action")
    val action: String?,
    @SerializedName("key")
    val key: String?,
    @SerializedName("userList")
    val userList: List<User>?,
    @SerializedName("result")
    val result: User?
)
