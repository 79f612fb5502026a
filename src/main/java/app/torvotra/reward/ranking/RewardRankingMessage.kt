/*
 * Gson-mapped ranking message holding only a nullable action string.
 */
package app.torvotra.reward.ranking

import com.google.gson.annotations.SerializedName

data class RewardRankingMessage(
  /** @see RankingAction.OPEN */
  @SerializedName("action") val action: String?
)
