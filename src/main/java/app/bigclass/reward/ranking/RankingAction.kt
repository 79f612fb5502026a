/*
 * Holds the "open" and "close" action values that RewardRankingController matches against incoming
 * ranking messages.
 */
package app.bigclass.reward.ranking

object RankingAction {

    const val OPEN = "open"

    const val CLOSE = "close"

}
