/*
 * Runs the confirmed end-live step. It shows the loading state when the fragment implements
 * IStateChangeView, then asks the presenter to stop the item's live. The result is observed with
 * the activity as owner and goes to a new EndLiveResultHandler carrying the same row, flags and
 * onFinish.
 */
package com.valvoza.manager.ui.live.manage.binder

import androidx.appcompat.app.AppCompatActivity
import app.ext2.observeResult
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.manager.ui.live.manage.LiveListPresenter
import com.valvoza.manager.ui.live.model.LiveItem
import me.drakeet.multitype.MultiTypeAdapter

class EndLiveAction(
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
     * 结束直播
     */
    fun endLive() {

        (fragment as? IStateChangeView)?.stateViewLoading()

        // The loading state stays until the result handler replaces it with content or a message.
        presenter.stopLive(item.aliveId).observeResult(
            activity,
            EndLiveResultHandler(
                fragment, refreshView, presenter, adapter,
                position, onFinish, item
            )::handleEndLiveResult
        )
    }
}
