/*
 * Handles the restore button. It logs two analytics events, seeds a start time of five minutes
 * from now and a duration of 3600, and opens the restore dialog. The same Ref holders go to the
 * start-time handler, the duration handler and RestoreLiveConfirmAction, so that values held when
 * the dialog's action runs are what the resume request uses.
 */
package com.valvoza.manager.ui.live.manage.binder

import androidx.appcompat.app.AppCompatActivity
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.manager.ui.live.manage.LiveListPresenter
import com.valvoza.manager.ui.live.manage.dialog.LiveManageDialog
import com.valvoza.manager.ui.live.model.LiveItem
import com.valvoza.manager.ui.live.utils.DateFormatter
import com.valvoza.merchant.core.ui.sensors.SensorsHelper
import java.util.Date
import kotlin.jvm.internal.Ref
import me.drakeet.multitype.MultiTypeAdapter

class RestoreLiveItemClick(
    val activity: AppCompatActivity,
    val fragment: BaseFragment,
    val presenter: LiveListPresenter,
    val refreshView: Boolean,
    val adapter: MultiTypeAdapter,
    val onFinish: () -> Unit
) {
    /**
     * 点击恢复直播按钮
     */
    fun showRestoreLiveDialog(item: LiveItem, position: Int) {

        SensorsHelper.trackEvent(2, 5)
        AnalyticsTracker.trackClick("live#manage_live_page", "恢复直播")

        // Adds 5 * 60 * 1000 = 300000 ms to the current time before formatting it with
        // DateFormatter.
        val startTime = Ref.ObjectRef<String>().apply {
            this.element = DateFormatter.format(Date(Date().time + 5 * 60 * 1000))
        }// 默认时间为 5 分钟后
        // The dialog's "1小时" label is a literal, so changing this default does not change the
        // label.
        val duration = Ref.IntRef().apply { this.element = 3600 }// 默认时长为 1 小时

        // startTimeLabel is the text read once at this point. StartTimeClickHandler and
        // DurationClickHandler get the Ref objects themselves, the same ones
        // RestoreLiveConfirmAction reads in confirmRestore.
        LiveManageDialog.show(
            title = "恢复直播",
            desc = "当前直播已手动结束，您可以延长直播时间或直接恢复直播",
            vCenter = true,
            confirm = "确认恢复",
            startTimeLabel = startTime.element,
            startTimeClick = StartTimeClickHandler(activity, startTime),
            durationLabel = "1小时",
            durationClick = DurationClickHandler(activity, duration),
            action = RestoreLiveConfirmAction(
                fragment, startTime, presenter, item, duration,
                activity, refreshView, adapter, position, onFinish
            )::confirmRestore
        )
    }
}
