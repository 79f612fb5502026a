/*
 * Shows, refreshes or removes the reward ranking widget on a panel in response to JSON messages,
 * base-info state and cup count changes. Showing goes through obtainWidget, which reuses the
 * panel's first ranking widget or creates and adds one, so each call adds at most one. Removal
 * drops every ranking widget on the panel. The shared user list LiveData feeds the presenter, and
 * cup updates change its entries in place.
 */
package app.torvotra.reward.ranking

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.tools.model.ToolsBaseInfo
import com.google.gson.reflect.TypeToken
import app.json.gson
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.widgets.BCWidgetPanel
import com.valvoza.teacher.ui.torvotra.widgets.reward.ranking.RewardRankingPresenter
import org.json.JSONObject
import ui.dpToPx

class RewardRankingController(
  private val lifecycleOwner: LifecycleOwner,
  private val panel: BCWidgetPanel,
  private val userListData: MutableLiveData<List<UserInfo>>
) {

  /**
   * Carries the generic type Gson needs to parse a RewardRankingMessage.
   */
  class RewardRankingMessageType : TypeToken<RewardRankingMessage>()

  private fun removeWidget() {
    panel.removeWidgets(RewardRankingWidget::class)
  }

  private fun obtainWidget(): RewardRankingWidget {
    return (panel.getFirstWidget(RewardRankingWidget::class) as RewardRankingWidget?) ?: run {
      val widget = RewardRankingWidget(
        lifecycleOwner,
        RewardRankingPresenter(userListData)
      )
      panel.addWidget(widget, dpToPx(8), dpToPx(16))
      widget
    }
  }

  fun handleMessage(data: JSONObject) {
    // Any action other than open or close, including null, is ignored.
    val message = gson(true).fromJson<RewardRankingMessage>(data.toString(), RewardRankingMessageType().type)
    when (message.action) {
      RankingAction.CLOSE -> removeWidget()

      RankingAction.OPEN -> obtainWidget().refreshRanking()
    }
  }

  fun onBaseInfo(baseInfo: ToolsBaseInfo) {
    // Only states 1 and 2 show the ranking; any other state removes it.
    if (baseInfo.state == 1 || baseInfo.state == 2) {
      obtainWidget().refreshRanking()
    } else {
      removeWidget()
    }
  }

  /**
   * 更新奖杯数量
   * @param userId 用户 id
   * @param cupNum 奖杯数量
   */
  fun updateUserCupNum(userId: String, cupNum: Int) {
    // 这边只负责更新用户的奖杯数量
    val userList = userListData.value ?: return
    // The shared user object is changed in place without posting a new list, so LiveData observers
    // are not notified; the refresh below reads the change. An unknown userId changes nothing but
    // the refresh still runs.
    val userInfo = userList.firstOrNull { it.userId == userId }
    userInfo?.cupNum = cupNum
    // 然后需要通知到列表
    (panel.getFirstWidget(RewardRankingWidget::class) as RewardRankingWidget?)?.refreshRanking()
  }
}
