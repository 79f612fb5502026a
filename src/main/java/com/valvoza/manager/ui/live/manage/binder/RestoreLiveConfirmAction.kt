/*
 * Sends a resume request using a start time and duration held in Ref objects. Those objects are
 * shared with the dialog's click handlers, so confirmRestore reads whatever values they hold at
 * confirm time rather than values fixed at construction.
 */
package com.valvoza.manager.ui.live.manage.binder

import androidx.appcompat.app.AppCompatActivity
import app.ext2.observeResult
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.manager.ui.live.manage.LiveListPresenter
import com.valvoza.manager.ui.live.model.LiveItem
import kotlin.jvm.internal.Ref
import me.drakeet.multitype.MultiTypeAdapter

class RestoreLiveConfirmAction(
    val fragment: BaseFragment,
    val startTime: Ref.ObjectRef<String>,
    val presenter: LiveListPresenter,
    val item: LiveItem,
    val duration: Ref.IntRef,
    val activity: AppCompatActivity,
    val refreshView: Boolean,
    val adapter: MultiTypeAdapter,
    val position: Int,

    val onFinish: () -> Unit
) {
    /**
     * 确认恢复
     */
    fun confirmRestore() {

        (fragment as? IStateChangeView)?.stateViewLoading()

        // Reading element here, not earlier, picks up any value stored after the dialog opened.
        val mStartTime = startTime.element
        // 补全秒数
        val endTime = "$mStartTime:00"
        val mDuration = duration.element

        // The picked text gets ":00" appended, so "18:30" becomes "18:30:00". That string goes to
        // resumeLive and also to RestoreResultHandler, so both see the same value.
        presenter.resumeLive(item.aliveId, endTime, mDuration)
            .observeResult(
                activity,
                RestoreResultHandler(
                    fragment, refreshView, presenter, adapter,
                    position, onFinish, item, endTime
                )
            )
    }
}
