/*
 * One ranking row; rank and rewardCount are mutable, and rewardCount defaults to zero.
 */
package app.bigclass.reward.ranking

data class RewardRankingItem(

    var rank: Int,

    val userId: String,

    val avatarUrl: String?,

    val name: String?,

    var rewardCount: Int = 0,

    )
