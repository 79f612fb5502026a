/*
 * Gson-mapped reward message; every field is nullable, so missing JSON keys arrive as null.
 */
package app.torvotra.reward

import com.google.gson.annotations.SerializedName

data class RewardMessage(
  /** @see RewardAction.ADD */
  @SerializedName("action") val action: String?,
  @SerializedName("userId") val userId: String?,
  @SerializedName("userName") val userName: String?,
  @SerializedName("rewardNum") val rewardNum: Int?
)
