/*
 * Gson fills this data class from a JSON object with action, userId, userName and rewardNum keys;
 * every field is nullable, so a missing key stays null.
 */
package app.bigclass.reward

import com.google.gson.annotations.SerializedName

data class RewardMessage(

    @SerializedName("action")
    val action: String?,

    @SerializedName("userId")
    val userId: String?,

    @SerializedName("userName")
    val userName: String?,

    @SerializedName("rewardNum")
    val rewardNum: Int?

)
