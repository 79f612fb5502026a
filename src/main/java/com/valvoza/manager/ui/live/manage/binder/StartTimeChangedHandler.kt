/*
 * LiveStartTimeDialog callback from StartTimeClickHandler: it shows the picked start time and
 * stores the same string in the shared ref.
 */
package com.valvoza.manager.ui.live.manage.binder

import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * 开始时间变更处理器
 */
class StartTimeChangedHandler(
    private val textView: TextView,
    private val ref: Ref.ObjectRef<String>
) : (String) -> Unit {
    override fun invoke(time: String) {
        textView.text = time
        ref.element = time
    }
}
