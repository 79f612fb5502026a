/*
 * String constants for a reward message's action field: adding or reducing rewards.
 */
package app.torvotra.reward

object RewardAction {
  const val ADD = "add"
  const val REDUCE = "reduce"
}
