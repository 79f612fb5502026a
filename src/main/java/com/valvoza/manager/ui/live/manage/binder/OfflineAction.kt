/*
 * Runs the confirmed take-offline step. It shows the loading state when the fragment implements
 * IStateChangeView, then calls the presenter's withdrawnLive for the item's aliveId. The result is
 * observed with the activity as owner and goes to a new OfflineResultHandler carrying the same
 * row, refreshView and onFinish.
 */
package com.valvoza.manager.ui.live.manage.binder

import androidx.appcompat.app.AppCompatActivity
import app.ext2.observeResult
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.manager.ui.live.manage.LiveListPresenter
import com.valvoza.manager.ui.live.model.LiveItem
import me.drakeet.multitype.MultiTypeAdapter

class OfflineAction(
    val fragment: BaseFragment,
    val presenter: LiveListPresenter,
    val item: LiveItem,
    val activity: AppCompatActivity,
    val refreshView: Boolean,
    val adapter: MultiTypeAdapter,
    val position: Int,
    val onFinish: () -> Unit
) {
    /**
     * 下架直播
     */
    fun takeOffline() {

        (fragment as? IStateChangeView)?.stateViewLoading()

        // The second argument is passed to withdrawnLive as the fixed value 1.
        presenter.withdrawnLive(item.aliveId, 1).observeResult(
            activity,
            OfflineResultHandler(
                fragment, refreshView, item,
                adapter, position, onFinish
            )::handleOfflineResult
        )
    }
}
