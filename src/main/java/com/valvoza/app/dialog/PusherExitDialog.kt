/*
 * Shows an exit-confirmation popup over the top activity with a pause action, a cancel action, and
 * an end action that is only armed after a five-second countdown. onCreate sets the description
 * texts according to LiveSwitch and wires pause and cancel at once. It then starts a one-second
 * interval on the main thread whose fifth tick restyles and binds the end layout and stops the
 * interval. Pause and end both dismiss the popup first and run the caller's callback only once the
 * dismissal finishes. The companion's show method checks a shared AtomicBoolean that
 * ExitDismissListener clears on dismiss, so only one instance can be open at a time.
 */
package com.valvoza.app.dialog

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.valvoza.base.tools.view.expandClickArea
import com.valvoza.teacher.ui.dornetra.R
import com.lxj.xpopup.interfaces.SimpleCallback
import com.blankj.utilcode.util.ScreenUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.ext2.setLayoutWidth
import app.ext2.setOnClick
import ui.getColor
import app.galmenix.plugin.LiveSwitch
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class PusherExitDialog(
    val changeBg: Boolean,
    val pauseCallback: () -> Unit,
    val endCallback: () -> Unit
) : CenterPopupView(com.blankj.utilcode.util.ActivityUtils.getTopActivity()) {

    private var timerDispose: Disposable? = null

    override fun getImplLayoutId(): Int {
        return R.layout.plive_dialog_exit
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // In landscape the content view wraps its width instead of keeping its layout width.
        if (ScreenUtils.isLandscape()) {
            getPopupContentView().run {
                this.setLayoutWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun onCreate() {
        super.onCreate()

        // Both branches set the same two views and differ only in the wording.
        if (LiveSwitch.enabled) {
            findViewById<TextView>(R.id.tvPauseDesc).text = "可用于切换主播或暂时离开，直播可再次开启"
            findViewById<TextView>(R.id.timerDesc).text = "直播无法再次开启，观众可观看回放"
        } else {
            findViewById<TextView>(R.id.tvPauseDesc).text = "可用于切换讲师或暂时离开，直播可再次开启"
            findViewById<TextView>(R.id.timerDesc).text = "直播无法再次开启，学员可观看回放"
        }

        findViewById<QMUILinearLayout>(R.id.pauseLayout)
            .run {
                this.setOnClick() {
                    dismissWith {
                        pauseCallback()
                    }
                }
            }

        val cancel = findViewById<View>(R.id.cancel)
        // The cancel view is optional in the layout, so it is wired only when it is found.
        if (cancel != null) {
            cancel.setOnClick() {
                dismiss()
            }
            cancel.expandClickArea()
        }

        // The end button only becomes usable after a 5 second countdown
        Observable.interval(300, 1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .doOnSubscribe { d ->
                timerDispose = d
            }
            .subscribe {
                // Ticks 0 through 4 show a count of 5 down to 1 seconds, so tick 2 shows 3s. The
                // first tick comes about 300 ms after creation, and tick 5 replaces the label with
                // the plain text.
                findViewById<TextView>(R.id.timerTv).text = "结束直播(${abs(it - 5)}s)"
                if (it == 5L) {
                    findViewById<TextView>(R.id.timerTv).text = "结束直播"
                    findViewById<TextView>(R.id.timerTv).textColor = getColor(R.color.plive_title_red)
                    findViewById<TextView>(R.id.timerDesc).textColor = getColor(R.color.appc_gray_99)

                    // A background of -1 is opaque white as an ARGB int, and it is applied with
                    // the shadow only when changeBg is set.
                    if (changeBg) {
                        findViewById<QMUILinearLayout>(R.id.endLayout).run {
                            shadowAlpha = 0.48f
                            shadowElevation = 7
                            this.backgroundColor = -1
                        }

                    }

                    // The end layout gets its click handler only here, so taps on it before tick 5
                    // do nothing.
                    findViewById<QMUILinearLayout>(R.id.endLayout).run {
                        this.setOnClick() {
                            dismissWith {
                                endCallback()
                            }

                        }
                    }

                    findViewById<ImageView>(R.id.powerIv)
                        .setImageResource(R.mipmap.plive_icon_exit_power_off_red)

                    // Stopping the interval after arming keeps later ticks from rewriting the
                    // label.
                    timerDispose?.dispose()
                }
            }
    }

    override fun applySize(isShowNavBar: Boolean) {
        // The base sizing runs only in portrait, which matches the wrap-content width set for
        // landscape in initPopupContent.
        if (ScreenUtils.isPortrait()) {
            super.applySize(isShowNavBar)
        }
    }

    companion object {
        // Keeps a second exit dialog from opening while one is shown
        private var exiting = AtomicBoolean(false)
        fun show(changeBg: Boolean = true, pause: () -> Unit, end: () -> Unit) {
            // The flag is set atomically, so a second call made while a dialog is shown returns
            // without building one.
            if (!exiting.compareAndSet(false, true)) {
                return
            }
            // If there is no top activity, the flag is reset so that a later call can try again.
            com.blankj.utilcode.util.ActivityUtils.getTopActivity()?.let {
                com.lxj.xpopup.XPopup.Builder(it)
                    .setPopupCallback(ExitDismissListener())
                    .asCustom(PusherExitDialog(changeBg, pause, end))
                    .show()
            } ?: exiting.set(false)
        }

        /**
         * Clearing the flag on dismiss lets the next show call open a new dialog.
         */
        class ExitDismissListener : SimpleCallback() {
            override fun onDismiss() {
                exiting.set(false)
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Disposing here stops the countdown when the popup closes before tick 5 through pause or
        // cancel.
        timerDispose?.dispose()
    }
}
