/*
 * Applies the result of restoring a live item to the list. On success the row is removed or
 * rewritten, depending on isManual and the presenter's liveType. On failure the error text is
 * shown.
 */
package com.valvoza.manager.ui.live.manage.binder

import com.blankj.utilcode.util.TimeUtils
import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.showToast
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.manager.ui.live.manage.LiveListPresenter
import com.valvoza.manager.ui.live.model.LiveItem
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 恢复结果处理器
 */
class RestoreResultHandler(
    private val fragment: BaseFragment,
    private val isManual: Boolean,
    private val presenter: LiveListPresenter,
    private val adapter: MultiTypeAdapter,
    private val position: Int,
    private val onDone: () -> Unit,
    private val liveItem: LiveItem,
    private val time: String
) : Function1<Result<Any>, Unit> {
    override fun invoke(result: Result<Any>) {
        val error = result.exceptionOrNull()
        if (error == null) {
            val tips = result.getOrNull() as String?
            (fragment as? IStateChangeView)?.stateViewContent()
            // An automatic restore on list type 2 removes the row through LiveItemBinderHelper,
            // which also receives the toast text and onDone.
            if (!isManual && presenter.liveType == 2) {
                LiveItemBinderHelper.removeItemAndNotify(adapter, position, "恢复成功", onDone)
            } else if (!isManual && presenter.liveType == -1 || isManual) {
                run {
                    liveItem?.startTime = time!!
                    // The flag becomes 1 when the new start time is already past: a time one hour
                    // ago gives 1 and one tomorrow gives 0.
                    liveItem?.overdueFlag =
                        if (TimeUtils.string2Millis(
                                time,
                                "yyyy-MM-dd HH:mm:ss"
                            ) < System.currentTimeMillis()
                        ) 1 else 0
                    adapter?.notifyItemChanged(position)
                    showToast("恢复成功")
                }
            }

            if (isManual) {
                // Manual restores also post the updated item as an event from the fragment.
                EventPoster.post(fragment, Event(-396857282, liveItem))
            }
        } else {
            (fragment as? IStateChangeView)?.stateViewShowMessage(
                (error as? BaseViewModel.Failure)?.content ?: ""
            )
        }
    }
}
