/*
 * Shows a centered exit dialog for a live board with three choices: close, pause or end. Pause and
 * end run their callbacks through dismissWith, after the dialog dismisses. The end option starts
 * dimmed and has no click handler. A main-thread Rx interval counts down, enables it on the fifth
 * tick and then stops. The companion's show uses an atomic flag so that only one dialog is built
 * until the dismiss callback clears the flag.
 */
package com.valvoza.teacher.ui.torvotra.board

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.ext2.onClick
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.valvoza.teacher.ui.torvotra.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
 * 直播退出窗口
 */
@SuppressLint("ViewConstructor")
class LiveBoardExitDialog2(
    context: Context,
    val pauseCallback: () -> Unit,
    val endCallback: () -> Unit
) : CenterPopupView(context) {

    /**
     * Set in doOnSubscribe so the countdown can be stopped from inside its own subscriber or from
     * onDismiss.
     */
    private var timerDispose: Disposable? = null

    override fun getImplLayoutId(): Int {
        return R.layout.torvotra_dialog_exit
    }

    override fun onCreate() {
        findViewById<ImageView>(R.id.cancel).onClick {
            dismiss()
        }
        findViewById<QMUILinearLayout>(R.id.pauseLayout).onClick {
            dismissWith {
                pauseCallback.invoke()
            }
        }
        // Dims each child of the end layout to 40% opacity; with no click listener yet, tapping it
        // does nothing.
        val endLayout = findViewById<QMUILinearLayout>(R.id.endLayout)
        (0 until endLayout.childCount).map { endLayout.getChildAt(it) }
            .forEach { it.alpha = .4f }
        // counts down five seconds before the end button becomes usable
        Observable.interval(300, 1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable ->
                timerDispose = disposable
            }
            .subscribe {
                // Ticks arrive 0, 1, 2… first after 300 ms and then every second, so the label
                // reads 5s, 4s… down to 1s.
                findViewById<TextView>(R.id.timerTv).text = "下课(" + abs(it - 5) + "s)"
                // Tick 5 arrives about 5.3 s after subscribing and restores full opacity.
                if (it == 5L) {
                    findViewById<TextView>(R.id.timerTv).text = "下课"
                    val endLayout = findViewById<QMUILinearLayout>(R.id.endLayout)
                    (0 until endLayout.childCount).map { endLayout.getChildAt(it) }
                        .forEach { it.alpha = 1f }
                    findViewById<QMUILinearLayout>(R.id.endLayout).onClick {
                        dismissWith {
                            endCallback.invoke()
                        }
                    }
                    // Stops the interval so no later tick rewrites the label.
                    timerDispose?.dispose()
                }
            }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Handles the case where the dialog closes before the countdown finishes.
        timerDispose?.dispose()
    }

    companion object {
        /**
         * Shared by all instances; only ExitDismissListener resets it.
         */
        private var showingFlag = AtomicBoolean(false)
        fun show(context: Context, pause: () -> Unit, end: () -> Unit): BasePopupView? {
            // Returns null for any call made while a dialog is flagged as showing.
            if (!showingFlag.compareAndSet(false, true)) {
                return null
            }
            // The popup is built here but not shown; the caller must call show() on the returned
            // view.
            return XPopup.Builder(context)
                .setPopupCallback(ExitDismissListener())
                .asCustom(LiveBoardExitDialog2(context, pause,end))
        }

        class ExitDismissListener : SimpleCallback() {
            override fun onDismiss() {
                showingFlag.set(false)
            }
        }
    }
}
