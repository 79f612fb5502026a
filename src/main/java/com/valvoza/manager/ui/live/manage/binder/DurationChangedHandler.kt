/*
 * LiveTimeDialog callback from DurationClickHandler: it shows the chosen duration text and writes
 * its number into the shared IntRef.
 */
package com.valvoza.manager.ui.live.manage.binder

import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * 时长变更处理器
 */
class DurationChangedHandler(
    private val textView: TextView,
    private val ref: Ref.IntRef
) : (String, Int) -> Unit {
    override fun invoke(timeS: String, duration: Int) {
        textView.text = timeS
        ref.element = duration
    }
}
