/*
 * Applies the outcome of a take-offline request. On success it restores the content state and
 * either updates the row in place or passes it to removeItemAndNotify. When refreshView is set, it
 * also posts the item as an event. On failure it shows the Failure content, or a blank message for
 * any other throwable.
 */
package com.valvoza.manager.ui.live.manage.binder

import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.toast
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.manager.ui.live.manage.LiveManageActivity
import com.valvoza.manager.ui.live.model.LiveItem
import me.drakeet.multitype.MultiTypeAdapter

class OfflineResultHandler(
    val fragment: BaseFragment,
    val refreshView: Boolean,
    val item: LiveItem,
    val adapter: MultiTypeAdapter,
    val position: Int,
    val onFinish: () -> Unit
) {
    /**
     * 处理下架结果
     */
    fun handleOfflineResult(result: Result<String>) {
        val throwable = result.exceptionOrNull()
        if (throwable == null) {
            (fragment as? IStateChangeView)?.stateViewContent()
            // This reduces to refreshView or LiveManageActivity.liveState == -1, which marks
            // the row offline in place. Any other state passes the row to notifyItemWithMessage
            // with onFinish.
            if ((!refreshView && LiveManageActivity.liveState == -1) || refreshView) {
                // The decision reads the shared LiveManageActivity.liveState, not a field of this
                // handler, so its value at result time chooses the branch.
                item.shelfStatus = 1
                adapter.notifyItemChanged(position)
                "下架成功".toast()
            } else {
                // The removal helper receives the success text and onFinish, so the toast and
                // onFinish are left to it.
                LiveItemBinderHelper.removeItemAndNotify(adapter, position, "下架成功", onFinish)
            }

            // The event is posted only when refreshView is set.
            if (refreshView)
                EventPoster.post(fragment, Event(1210494811, item))
        } else {
            (fragment as? IStateChangeView)?.stateViewShowMessage(
                (throwable as? BaseViewModel.Failure)?.content ?: ""
            )
        }
    }
}
