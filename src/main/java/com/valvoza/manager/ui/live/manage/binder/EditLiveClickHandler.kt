/*
 * Handles an edit click on a live row. It records two analytics events, then opens the create-live
 * screen for the item's aliveId. The detail that screen returns goes to a new
 * EditLiveDetailHandler, built with the same adapter, refreshView flag and fragment, plus the
 * clicked item and its position.
 */
package com.valvoza.manager.ui.live.manage.binder

import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.manager.ui.live.api.LiveUIAPi
import com.valvoza.manager.ui.live.model.LiveItem
import com.valvoza.merchant.core.ui.sensors.SensorsHelper
import me.drakeet.multitype.MultiTypeAdapter

class EditLiveClickHandler(
    private val adapter: MultiTypeAdapter,
    val refreshView: Boolean,
    val fragment: BaseFragment
) {
    /**
     * 点击编辑按钮
     */
    fun onEditLive(item: LiveItem, position: Int) {

        SensorsHelper.trackEvent(2, 7)
        AnalyticsTracker.trackClick("live#manage_live_page", "编辑直播")

        // The callback captures the position from click time, so the row that gets redrawn is the
        // one at that index when the detail arrives.
        LiveUIAPi.jumpCreateLive(
            item.aliveId,
            0,
            1
        ) { detail ->
            EditLiveDetailHandler(
                adapter, position, refreshView, fragment, item
            ).applyLiveDetail(detail)
        }
    }
}
