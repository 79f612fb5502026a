/*
 * Puts a live item back on the shelf. It shows a loading state, then observes
 * presenter.withdrawnLive(aliveId, 0), bound to the activity. On success it either updates the row
 * in place or removes it from the adapter. In fragment mode it also posts an event carrying the
 * item after success.
 */
package com.valvoza.manager.ui.live.manage.binder

import androidx.appcompat.app.AppCompatActivity
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.observe
import app.ext2.showToast
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.manager.ui.live.manage.LiveListPresenter
import com.valvoza.manager.ui.live.manage.LiveManageActivity
import com.valvoza.manager.ui.live.model.LiveItem
import com.valvoza.merchant.core.ui.sensors.SensorsHelper
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 点击上架按钮，上架直播间
 */
internal class StartOnShelf(
    private val fragment: BaseFragment,
    private val presenter: LiveListPresenter,
    private val activity: AppCompatActivity,
    private val useFragment: Boolean,
    private val adapter: MultiTypeAdapter,
    private val onDone: () -> Unit,
) : (LiveItem, Int) -> Unit {
    override fun invoke(item: LiveItem, position: Int) {
        startOnShelf(item, position)
    }

    fun startOnShelf(item: LiveItem, position: Int) {
        SensorsHelper.trackEvent(2, 9)
        AnalyticsTracker.trackClick("live#manage_live_page", "上/下架")
        val stateChange = if (fragment is IStateChangeView) {
            fragment
        } else {
            null
        }
        stateChange?.stateViewLoading()
        observe(
            presenter.withdrawnLive(item.aliveId, 0), activity
        ) {
            it.fold(onSuccess = {
                stateChange?.stateViewContent()
                if ((!useFragment && LiveManageActivity.liveState == -1) || useFragment) {
                    item.shelfStatus = 0
                    adapter.notifyItemChanged(position)
                    showToast("上架成功")
                } else {
                    LiveItemBinderHelper.removeItemAndNotify(adapter, position, "上架成功", onDone)
                }
                if (useFragment) {
                    EventPoster.post(fragment, Event(1818491336, item))
                }
            }, onFailure = {
                stateChange?.stateViewShowMessage((it as? BaseViewModel.Failure)?.content ?: "")
            })
        }
    }
}
