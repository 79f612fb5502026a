/*
 * Builds a one-time reward leaderboard from the current user-list snapshot. Each user becomes a
 * ranking item, and items are ordered by cup count and then user id, descending. They are then
 * numbered and cut to the top entries.
 */
package com.valvoza.student.ui.bigclass.widgets.reward.ranking

import androidx.lifecycle.LiveData
import app.bigclass.reward.ranking.RewardRankingItem
import com.valvoza.student.ui.bigclass.model.UserInfo

class RewardRankingPresenter(
    private val userListData: LiveData<List<UserInfo>?>
) {

    /** 要展示的榜单单数 */
    private val maxRankingCount = 20

    /** 读取所有的用户，然后进行一次性排序，之后不再实时更新 */
    fun loadRanking(): List<RewardRankingItem> {
        // Reversing the ascending sort puts the highest cupNum first, with ties going to the
        // larger userId. A null snapshot yields an empty list.
        return userListData.value?.map {
            RewardRankingItem(
                rank = 1,
                userId = it.userId,
                avatarUrl = it.avatar,
                name = it.nickname,
                rewardCount = it.cupNum
            )
        }?.sortedWith(compareBy({ it.rewardCount }, { it.userId }))
            ?.reversed()
            ?.apply {
                // 设置序号
                for ((index, item) in this.withIndex()) {
                    // Ranks follow list position, so equal counts still get distinct ranks.
                    item.rank = index + 1
                }
            }
            ?.take(maxRankingCount)
            ?: emptyList()
    }
}
