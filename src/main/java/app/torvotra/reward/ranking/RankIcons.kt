/*
 * Rank badge images in order, where index 0 holds the image for rank 1.
 */
package app.torvotra.reward.ranking

import com.valvoza.teacher.ui.torvotra.R

object RankIcons {
  val RANK_ICONS = listOf(
    R.mipmap.torvotra_reward_ranking_rank_1,
    R.mipmap.torvotra_reward_ranking_rank_2,
    R.mipmap.torvotra_reward_ranking_rank_3,
  )
}
