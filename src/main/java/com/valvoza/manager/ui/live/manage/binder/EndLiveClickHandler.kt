/*
 * Handles the end-live button. It logs two analytics events, then shows a confirmation dialog
 * whose action is endLive on an EndLiveAction bound to the clicked item and position.
 */
package com.valvoza.manager.ui.live.manage.binder

import androidx.appcompat.app.AppCompatActivity
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.manager.ui.live.manage.LiveListPresenter
import com.valvoza.manager.ui.live.manage.dialog.LiveManageDialog
import com.valvoza.manager.ui.live.model.LiveItem
import com.valvoza.merchant.core.ui.sensors.SensorsHelper
import me.drakeet.multitype.MultiTypeAdapter

class EndLiveClickHandler(
    val fragment: BaseFragment,
    val presenter: LiveListPresenter,
    val activity: AppCompatActivity,
    val refreshView: Boolean,
    val adapter: MultiTypeAdapter,
    val onFinish: () -> Unit
) {
    /**
     * 点击结束按钮
     */
    fun showEndLiveDialog(item: LiveItem, position: Int) {

        SensorsHelper.trackEvent(2, 4)
        AnalyticsTracker.trackClick("live#manage_live_page", "结束直播")

        // No stop request is sent here; it only starts through the bound endLive. cancelable =
        // false keeps the dialog from being dismissed as cancelable, and durationClick = null
        // passes no duration handler.
        LiveManageDialog.show(
            title = "结束直播",
            desc = "确认后，直播将立即结束，\n用户可进行回看",
            desBold = true,
            cancelable = false,
            confirm = "确认结束",
            durationClick = null,
            action = EndLiveAction(
                fragment, presenter, item, activity, refreshView,
                adapter, position, onFinish
            )::endLive
        )
    }
}
