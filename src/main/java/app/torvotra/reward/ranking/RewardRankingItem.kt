/*
 * One ranking row; rank and reward count are mutable, and the count defaults to zero.
 */
package app.torvotra.reward.ranking

data class RewardRankingItem(
  var rank: Int,
  val userId: String,
  val avatarUrl: String?,
  val name: String?,
  var rewardCount: Int = 0
)
