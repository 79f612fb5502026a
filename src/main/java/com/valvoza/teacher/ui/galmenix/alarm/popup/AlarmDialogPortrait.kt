/*
 * Full-screen popup that shows an alarm message using the popup_alarm_portrait layout. It hands
 * all view setup to AlarmDialogDelegate when it is created, and the delegate's confirm button
 * dismisses it.
 */
package com.valvoza.teacher.ui.galmenix.alarm.popup

import android.annotation.SuppressLint
import android.content.Context
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.valvoza.teacher.ui.dornetra.R

@SuppressLint("ViewConstructor")
internal class AlarmDialogPortrait(context: Context, private val alarmContent: String) :
    FullScreenPopupView(context), XPopupCallback {

    private val delegate: AlarmDialogDelegate by lazy {
        AlarmDialogDelegate(alarmContent, this)
    }

    override fun onCreate() {
        super.onCreate()
        // The delegate is first created here, after super.onCreate().
        delegate.onCreate()
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onCreated() {

    }

    override fun beforeShow() {

    }

    override fun getImplLayoutId() = R.layout.popup_alarm_portrait

    /**
     * Returning true reports the back press as handled, so the back key is meant not to close the
     * alarm.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onDismiss() {
        super.onDismiss()
    }
}
