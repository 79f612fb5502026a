/*
 * Reacts to the go-live action on a LiveItem by recording two analytics events, then opening
 * LiveGotoDialog with the live ways that LiveItemBinderHelper derives from the item. A way picked
 * in the dialog goes to a LiveWaySelectedHandler built from the same fragment, presenter and item,
 * which runs the matching action.
 */
package com.valvoza.manager.ui.live.manage.binder

import androidx.appcompat.app.AppCompatActivity
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.manager.ui.live.manage.LiveListPresenter
import com.valvoza.manager.ui.live.manage.dialog.LiveGotoDialog
import com.valvoza.manager.ui.live.model.LiveItem
import com.valvoza.merchant.core.ui.sensors.SensorsHelper

/**
 * 直播前往处理器
 */
class LiveGotoHandler(
    private val activity: AppCompatActivity,
    private val fragment: BaseFragment,
    private val presenter: LiveListPresenter
) : (LiveItem, Int) -> Unit {
    override fun invoke(item: LiveItem, position: Int) {
        SensorsHelper.trackEvent(2, 3)
        AnalyticsTracker.track(
            pageName = "live#manage_live_page",
            btnName = "去直播"
        )

        // A new selection handler is built on each tap so that it captures the item that was
        // tapped.
        LiveGotoDialog.show(
            context = activity,
            liveWayList = LiveItemBinderHelper.getLiveWays(item),
            onWaySelected = LiveWaySelectedHandler(
                fragment = fragment,
                presenter = presenter,
                liveItem = item,
                activity = activity
            )
        )
    }
}
