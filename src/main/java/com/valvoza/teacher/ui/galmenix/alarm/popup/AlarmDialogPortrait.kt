package com.valvoza.teacher.ui.galmenix.alarm.popup

import android.annotation.SuppressLint
import android.content.Context
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.interfaces.i
import com.valvoza.teacher.ui.dornetra.R

/**
 * The constructor takes the alarm text, not the standard view constructor arguments.
 */
@SuppressLint("ViewConstructor")
internal class AlarmDialogPortrait(context: Context, private val alarmContent: String) :
    FullScreenPopupView(context),i {

    /**
     * Lazy, because the delegate reads popupContentView when it is built, which must happen after
     * inflation.
     */
    private val delegate: AlarmDialogDelegate by lazy {
        AlarmDialogDelegate(alarmContent, this)
    }

    override fun E() {
        super.E()
        // The delegate is first created here, after super.E().
        delegate.onCreate()
    }

    override fun a() {
        super.a()
    }

    override fun c() {

    }

    override fun d() {

    }

    override fun getImplLayoutId() = R.layout.popup_alarm_portrait

    override fun b(): Boolean {
        return true
    }

    override fun onDismiss() {
        super.onDismiss()
    }
}
