/*
 * Applies the outcome of a stop-live request. On success it restores the content state and updates
 * the list. It either passes the row to removeItemAndNotify or marks it ended in place, depending
 * on refreshView and the presenter's liveType. On failure it shows the failure text instead.
 */
package com.valvoza.manager.ui.live.manage.binder

import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.toast
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.manager.ui.live.manage.LiveListPresenter
import com.valvoza.manager.ui.live.model.LiveItem
import me.drakeet.multitype.MultiTypeAdapter

class EndLiveResultHandler(
    val fragment: BaseFragment,
    val refreshView: Boolean,
    val presenter: LiveListPresenter,
    val adapter: MultiTypeAdapter,
    val position: Int,
    val onFinish: () -> Unit,
    val item: LiveItem
) {
    /**
     * 处理结束直播结果
     */
    fun handleEndLiveResult(result: Result<String>) {
        val throwable = result.exceptionOrNull()
        if (throwable == null) {
            (fragment as? IStateChangeView)?.stateViewContent()
            // With refreshView false and a liveType other than 1 or -1, for example 0, neither
            // branch runs, so the row and toast are skipped although the content state was
            // restored.
            if (!refreshView && presenter.liveType == 1) {
                LiveItemBinderHelper.removeItemAndNotify(adapter, position, "直播已结束", onFinish)
            } else if ((!refreshView && presenter.liveType == -1) || refreshView) {
                // Setting 2 changes the cached item; notifyItemChanged then redraws the row from
                // it.
                item.liveStatus = 2                // 改变为结束状态
                adapter.notifyItemChanged(position)
                "直播已结束".toast()
            }

            // The event is posted only when refreshView is set, after the row update.
            if (refreshView) {
                EventPoster.post(fragment, Event(1359830274, item))
            }
        } else {
            (fragment as? IStateChangeView)?.stateViewShowMessage(
                (throwable as? BaseViewModel.Failure)?.content ?: ""
            )
        }
    }
}
