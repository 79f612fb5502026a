/*
 * Binds one ranking row: a badge image or the plain rank number, a round avatar, the name and a
 * formatted reward count.
 */
package app.torvotra.reward.ranking

import app.ext2.gone
import app.ext2.invisible
import app.ext2.loadImage
import app.ext2.string
import app.ext2.visible
import app.ui.holder.BaseViewHolder2
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.teacher.ui.torvotra.R
import kotlinx.android.synthetic.main.torvotra_widget_reward_ranking_item.view.*

class RankingItemHolder : BaseBindingAdapter<RewardRankingItem>() {
  override val layoutId: Int get() = R.layout.torvotra_widget_reward_ranking_item
  override fun BaseViewHolder2.onBindData(data: RewardRankingItem, position: Int) {
    // A badge is used only for ranks 1 to 3 with at least one reward; e.g. rank 2 with 0 rewards
    // gets null and shows the number "2" instead, and rank 0 or below makes getOrNull return null.
    val rankingIcon = RankIcons.RANK_ICONS.getOrNull(data.rank - 1)?.takeIf { data.rewardCount > 0 }
    if (rankingIcon != null) {
      containerView.rankIcon.apply {
        visible()
        setImageResource(rankingIcon)
      }
      containerView.rankText.gone()
    } else {
      containerView.rankIcon.invisible()
      containerView.rankText.apply {
        visible()
        text = data.rank.toString()
      }
    }

    containerView.avatar.loadImage(
      model = data.avatarUrl,
      placeholder = R.mipmap.appui_def_avatar_round,
      isCircle = true,
    )
    containerView.name.text = data.name

    val rewardCountText = string(R.string.torvotra_reward_ranking_reward_count)
    // The string resource is a format pattern that receives the reward count as its argument.
    containerView.rewardText.text = String.format(rewardCountText, data.rewardCount)
  }
}
