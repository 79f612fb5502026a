/*
 * Opens a LiveStartTimeDialog through XPopup when a start-time view is tapped, starting from the
 * shared ref rather than from the view's text. StartTimeChangedHandler writes the pick back to
 * both, so the next tap reopens the dialog at the last chosen time.
 */
package com.valvoza.manager.ui.live.manage.binder

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.XPopup
import com.valvoza.manager.ui.live.create.dialog.LiveStartTimeDialog
import kotlin.jvm.internal.Ref

/**
 * 开始时间点击处理器
 */
class StartTimeClickHandler(
    private val activity: AppCompatActivity,
    private val ref: Ref.ObjectRef<String>
) : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        XPopup.Builder(activity)
            .asCustom(
                LiveStartTimeDialog(
                    time = ref.element,
                    callLiveTime = StartTimeChangedHandler(
                        textView = tv,
                        ref = ref
                    )
                )
            ).show()
    }
}
