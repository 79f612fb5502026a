/*
 * Turns the current user list into a leaderboard ordered by cupNum, highest first, numbered from 1
 * and cut to 20 entries.
 */
package com.valvoza.teacher.ui.torvotra.widgets.reward.ranking

import androidx.lifecycle.LiveData
import app.torvotra.reward.ranking.RewardRankingItem
import com.valvoza.teacher.ui.torvotra.model.UserInfo

class RewardRankingPresenter(
    private val userListData: LiveData<List<UserInfo>>
) {
    /**
     * 最大上榜数量
     */
    private val maxRankingCount = 20

    fun loadRanking(): List<RewardRankingItem> {
        // Reads the LiveData value once without observing it, so an unset value gives an empty
        // ranking.
        val userList = userListData.value ?: return emptyList()
        // Ascending sort by count then userId, then reversed, so ties put the larger userId first;
        // counts 5, 8, 8 become 8, 8, 5.
        val rankingList = userList.map { user ->
            RewardRankingItem(
                rank = 1,
                userId = user.userId,
                avatarUrl = user.avatar,
                name = user.nickname,
                rewardCount = user.cupNum
            )
        }
            .sortedWith(compareBy({ it.rewardCount }, { it.userId }))
            .reversed()
        // Ranks follow position, so equal counts still get 1 and 2, and this replaces the
        // placeholder rank of 1.
        rankingList.forEachIndexed { index, item -> item.rank = index + 1 }
        return rankingList.take(maxRankingCount)
    }
}
