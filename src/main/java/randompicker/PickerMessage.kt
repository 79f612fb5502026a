package randompicker

import app.tools.model.RankResultResponse.RankUser
import com.google.gson.annotations.SerializedName

/**
 * All fields nullable; the SerializedName values fix the JSON keys, not the property names.
 */
data class RandomPickerMessage(
    @SerializedName("action")
    val action: String?,
    @SerializedName("key")
    val key: String?,
    @SerializedName("userList")
    val userList: List<RankUser>?,
    @SerializedName("result")
    val result: RankUser?
)
