/*
 * Lists the ranking icon resources in rank order; the item binder indexes it with rank - 1, so
 * only ranks 1 to 3 get an icon.
 */
package app.bigclass.reward.ranking

import com.valvoza.student.ui.bigclass.R

object RankIcons {

    val RANK_ICONS = listOf(
        R.mipmap.bigclass_reward_ranking_rank_1,
        R.mipmap.bigclass_reward_ranking_rank_2,
        R.mipmap.bigclass_reward_ranking_rank_3,
    )

}
