/*
 * Asks for confirmation before taking a live item off the shelf, using a dialog the user cannot
 * dismiss. Only when the user confirms does it pass the item, its adapter position and the done
 * callback to OfflineAction, which runs the off-shelf flow.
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

/**
 * 点击下架按钮，弹出确认弹框，确认后开始下架流程。
 */
internal class ConfirmOffShelf(
    private val fragment: BaseFragment,
    private val presenter: LiveListPresenter,
    private val activity: AppCompatActivity,
    private val useFragment: Boolean,
    private val adapter: MultiTypeAdapter,
    private val onDone: () -> Unit,
) : (LiveItem, Int) -> Unit {

    override fun invoke(item: LiveItem, position: Int) {
        confirmOffShelf(item, position)
    }

    fun confirmOffShelf(item: LiveItem, position: Int) {
        // Both tracking calls fire on every tap, before the dialog appears, so they count
        // off-shelf requests whether or not the user confirms.
        SensorsHelper.trackEvent(2, 9)
        AnalyticsTracker.trackClick("live#manage_live_page", "上/下架")
        LiveManageDialog.show(
            desc = "下架后，已购用户仍可以查看，未购用户将无法购买，" + "确认下架吗？",
            cancelable = false,
            confirm = "确认"
        ) {
            OfflineAction(
                fragment, presenter, item, activity, useFragment, adapter, position,
                onDone
            ).takeOffline()
        }
    }
}
