/*
 * Binds a RewardRankingItem to the ranking row layout. The row shows a rank icon or a numeric
 * rank, a circular avatar, the name and a formatted reward count.
 */
package app.bigclass.reward.ranking

import app.ext2.gone
import app.ext2.invisible
import app.ext2.loadImage
import app.ext2.show
import app.ext2.string
import app.ui.holder.BaseViewHolder2
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.student.ui.bigclass.R
import kotlinx.android.synthetic.main.bigclass_widget_reward_ranking_item.view.*

class RewardRankingItemBinder : BaseBindingAdapter<RewardRankingItem>() {

    override val layoutId: Int = R.layout.bigclass_widget_reward_ranking_item

    override fun BaseViewHolder2.onBindData(data: RewardRankingItem, position: Int) {
        // Ranks 1 to 3 map to RANK_ICONS indexes 0 to 2, and takeIf drops the icon when there are
        // no rewards. For example, rank 2 with 0 rewards shows the text "2". Rank 4 always shows
        // text because getOrNull returns null.
        val rankIcon = RankIcons.RANK_ICONS.getOrNull(data.rank - 1)?.takeIf { data.rewardCount > 0 }
        if (rankIcon != null) {
            // 显示排名图标
            containerView.rankIcon.show()
            containerView.rankIcon.setImageResource(rankIcon)
            // The text is made invisible here, keeping its space in the layout, while the other
            // branch removes the icon with gone.
            containerView.rankText.invisible()
        } else {
            // 显示数字排名
            containerView.rankIcon.gone()
            containerView.rankText.show()
            containerView.rankText.text = "${data.rank}"
        }

        containerView.avatar.loadImage(data.avatarUrl, R.mipmap.appui_def_avatar_round, isCircle = true)
        containerView.name.text = data.name
        // The string resource is used as a format pattern, with rewardCount as its only argument.
        containerView.rewardText.text = string(R.string.bigclass_reward_ranking_reward_count).format(data.rewardCount)
    }

}
