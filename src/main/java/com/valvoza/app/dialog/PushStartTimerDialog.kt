/*
 * Shows a centered popup over the top activity that counts 3, 2, 1, 0 once per second on the main
 * thread and then closes itself. The popup has no shadow and ignores back presses and outside
 * touches. The companion's startTimer builds it with a listener that runs the caller's start
 * callback when it is shown and the end callback when it is dismissed, so callers can put work
 * before and after the countdown. The subscription handle is kept in timerDispose so that the tick
 * that closes the popup can stop the interval.
 */
package com.valvoza.app.dialog

import android.annotation.SuppressLint
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.teacher.ui.dornetra.R
import com.lxj.xpopup.interfaces.SimpleCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class PushStartTimerDialog : CenterPopupView(com.blankj.utilcode.util.ActivityUtils.getTopActivity()) {

    private var timerDispose: Disposable? = null

    override fun getImplLayoutId(): Int {
        return R.layout.plive_dialog_timer
    }

    override fun onCreate() {
        super.onCreate()

        val timerTv = findViewById<TextView>(R.id.timer)

        // Counts down from 3 and closes the dialog once it reaches 0
        Observable.interval(10L, 1000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .doOnSubscribe { d ->
                timerDispose = d
            }
            .subscribe {
                // Ticks 0, 1, 2 and 3 show 3, 2, 1 and 0. The first tick arrives about 10 ms after
                // creation, and tick 3 shows 0 in the same pass that starts the dismissal.
                timerTv.text = abs((it - 3)).toString()
                if (it == 3L) {
                    dismissWith {
                        timerDispose?.dispose()
                    }
                }
            }
    }

    companion object {
        /**
         * timerEnd has no default and runs from the listener's onDismiss. timerStart runs from
         * its onShow.
         */
        fun startTimer(timerStart: () -> Unit = {}, timerEnd: () -> Unit) {
            // With no top activity, nothing is shown and neither callback ever runs.
            com.blankj.utilcode.util.ActivityUtils.getTopActivity()?.let {

                com.lxj.xpopup.XPopup.Builder(it)
                    .setPopupCallback(TimerDialogListener(timerStart, timerEnd))
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasShadowBg(false)
                    .asCustom(PushStartTimerDialog())
                    .show()
            }
        }

        class TimerDialogListener(private val timerStart: () -> Unit,
                                  private val timerEnd: () -> Unit) : SimpleCallback() {
            override fun onShow() {
                timerStart()
            }

            override fun onDismiss() {
                timerEnd()
            }
        }
    }
}
