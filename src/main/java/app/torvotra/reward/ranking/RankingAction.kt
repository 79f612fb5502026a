/*
 * String constants for a ranking message's action, meaning open or close the ranking.
 */
package app.torvotra.reward.ranking

object RankingAction {
  const val OPEN = "open"
  const val CLOSE = "close"
}
