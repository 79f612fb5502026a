/*
 * Shows, refreshes or removes the reward ranking widget on a BCWidgetPanel in response to ranking
 * messages, base-info state and per-user cup updates. obtainWidget creates the widget lazily and
 * reuses any instance already on the panel. The widget reads its rows through a
 * RewardRankingPresenter built on the shared userListData. updateUserCupNum changes a UserInfo
 * inside that shared list in place, then refreshes only a widget that already exists.
 */
package app.bigclass.reward.ranking

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.tools.model.ToolsBaseInfo
import com.google.gson.reflect.TypeToken
import app.json.createGson
import com.valvoza.student.ui.bigclass.model.UserInfo
import com.valvoza.student.ui.bigclass.widgets.BCWidgetPanel
import com.valvoza.student.ui.bigclass.widgets.reward.ranking.RewardRankingPresenter
import org.json.JSONObject
import ui.dpToPx

/**
 * 打赏排行榜
 */
class RewardRankingController(

    private val lifecycleOwner: LifecycleOwner,

    private val panel: BCWidgetPanel,

    private val userListData: MutableLiveData<List<UserInfo>>

) {

    private fun removeWidget() {
        panel.removeWidgets(RewardRankingWidget::class)
    }

    /**
     * Looks up the panel's widget first, so repeated open messages or base-info updates reuse one
     * instance instead of stacking new ones.
     */
    private fun obtainWidget(): RewardRankingWidget {
        var widget = panel.getWidget<RewardRankingWidget>(RewardRankingWidget::class)
        if (widget == null) {
            widget = RewardRankingWidget(lifecycleOwner, RewardRankingPresenter(userListData))
            panel.addWidget(widget, dpToPx(16), dpToPx(8))
        }
        return widget
    }

    fun handleMessage(data: JSONObject) {
        val content = data.toString()
        // The whole JSONObject is turned back into a string and parsed by Gson; only its action
        // key is kept.
        val message = createGson(true).fromJson<RewardRankingMessage>(
            content,
            object : TypeToken<RewardRankingMessage>() {}.type
        )
        // Any other action, including a null one, is ignored.
        when (message.action) {
            RankingAction.OPEN -> { // 开启
                obtainWidget().refresh()
            }
            RankingAction.CLOSE -> { // 关闭
                removeWidget()
            }
        }
    }

    /**
     * 处理基本信息
     */
    fun handleBaseInfo(baseInfo: ToolsBaseInfo) {
        when (baseInfo.state) {
            1, 2 -> { // 状态为 1 或 2 时显示排行榜
                obtainWidget().refresh()
            }
            else -> {
                // Any state other than 1 or 2 removes the widget, so leaving those states hides
                // the ranking.
                removeWidget()
            }
        }
    }

    fun updateUserCupNum(userId: String, cupNum: Int) {
        // Returns without refreshing while the list has not been loaded; an unknown userId changes
        // nothing but still refreshes the widget.
        val list = userListData.value ?: return
        val user = list.firstOrNull { it.userId == userId }
        user?.cupNum = cupNum
        // Uses getWidget rather than obtainWidget, so a cup update never brings back a ranking
        // that was closed.
        panel.getWidget<RewardRankingWidget>(RewardRankingWidget::class)?.refresh()
    }

}
