/*
 * Opens a LiveTimeDialog through XPopup when a duration view is tapped, starting from the view's
 * current text. The choice comes back through DurationChangedHandler, which updates that view and
 * this handler's IntRef, so callers read the picked duration from the ref.
 */
package com.valvoza.manager.ui.live.manage.binder

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.XPopup
import com.valvoza.manager.ui.live.create.dialog.LiveTimeDialog
import kotlin.jvm.internal.Ref

/**
 * 时长点击处理器
 */
class DurationClickHandler(
    private val activity: AppCompatActivity,
    private val ref: Ref.IntRef
) : (TextView) -> Unit {
    override fun invoke(tv: TextView) {
        XPopup.Builder(activity)
            .asCustom(
                LiveTimeDialog(
                    liveTimeType = tv.text.toString(),
                    callLiveTime = DurationChangedHandler(
                        textView = tv,
                        ref = ref
                    )
                )
            ).show()
    }
}
