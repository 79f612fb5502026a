/*
 * Shows a centered popup that lets the teacher pause the live stream or end it, with ending
 * enabled only after a five-second countdown. The companion show() builds the dialog on the top
 * activity through XPopup and hands the description texts to setCustomText before display.
 * onCreate then fills the texts, wires the pause and cancel clicks, and starts a main-thread
 * interval that enables the end area at tick 5. onDismiss disposes that interval.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import ui.getColor
import app.ext2.setHeight
import app.ext2.setOnClick
import app.galmenix.plugin.LiveSwitch
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.base.tools.view.expandClickArea
import com.valvoza.teacher.ui.galmenix.R
import com.lxj.xpopup.interfaces.SimpleCallback
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlinx.android.synthetic.main.tlive_dialog_exit.view.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

/**
 * 老师端：结束直播
 */
@SuppressLint("ViewConstructor")
class PusherExitDialog(val changeBg: Boolean, val pauseCallback: () -> Unit, val endCallback: () -> Unit) : CenterPopupView(ActivityUtils.getTopActivity()) {
    /**
     * Holds the countdown subscription so that both the tick-5 branch and onDismiss can stop it.
     */
    private var timerDispose: Disposable? = null
    /**
     * Set through setCustomText before onCreate runs, and read only when LiveSwitch.enabled is
     * false.
     */
    private var tvPauseDescStr: String? = null
    private var timerDescStr: String? = null

    override fun initPopupContent() {
        super.initPopupContent()
        // In landscape the content height becomes wrap content, while applySize keeps the default
        // sizing only in portrait.
        if (ScreenUtils.isLandscape()) {
            popupContentView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun onCreate() {
        super.onCreate()
        // When LiveSwitch.enabled is true, fixed texts replace anything stored by setCustomText.
        if (LiveSwitch.enabled) {
            tvPauseDesc.setText("可用于切换主播或暂时离开，直播可再次开启")
            timerDesc.setText("直播无法再次开启，观众可观看回放")
        } else {
            tvPauseDesc.setText(tvPauseDescStr)
            timerDesc.setText(timerDescStr)
        }

        pauseLayout.setOnClick {
            // dismissWith runs the pause callback after the dismissal completes.
            dismissWith { pauseCallback() }
        }
        findViewById<View>(R.id.cancel)?.apply {
            setOnClick {
                dismiss()
            }
            expandClickArea()
        }

        // Count down to 0 before the end button becomes usable
        Observable.interval(300, 1000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnSubscribe { timerDispose = it }
                .subscribe {
                    // The first tick (0) arrives after 300 ms and later ones every second, so the
                    // label reads 5s, 4s, down to 1s for ticks 0 to 4. At tick 5 (about 5.3 s) the
                    // branch below replaces it.
                    timerTv.text = "结束直播(${abs((it - 5))}s)"
                    if (it == 5L) {
                        timerTv.text = "结束直播"
                        timerTv.textColor = getColor(R.color.galmenix_title_red)
                        timerDesc.textColor = getColor(R.color.appc_gray_99)

                        if (changeBg) {
                            endLayout.setShadowAlpha(0.48f)
                            endLayout.setShadowElevation(7)
                            endLayout.backgroundColor = Color.WHITE
                        }
                        // The end click handler is attached only here, so this code gives the end
                        // area no action before tick 5.
                        endLayout.setOnClick {
                            dismissWith { endCallback() }
                        }
                        powerIv.setImageResource(R.mipmap.galmenix_icon_exit_power_off_red)
                        // Stops further ticks so that the enabled state is applied exactly once.
                        timerDispose?.dispose()
                    }
                }
    }

    /**
     * A null argument keeps the earlier value instead of clearing it.
     */
    fun setCustomText(tvPauseDescStr: String? = null, timerDescStr: String? = null) {
        tvPauseDescStr?.let { this.tvPauseDescStr = it }
        timerDescStr?.let { this.timerDescStr = it }
    }

    override fun getImplLayoutId() = R.layout.galmenix_dialog_exit

    companion object {
        private var showing = AtomicBoolean(false)

        /**
         * The default texts go to setCustomText, but onCreate overrides them when
         * LiveSwitch.enabled is true.
         */
        fun show(changeBg: Boolean = true, pause: () -> Unit, end: () -> Unit, pauseText: String? = "可用于切换讲师或暂时离开，直播可再次开启", timerText: String? = "直播无法再次开启，学员可观看回放") {
            // Only one exit dialog can be open at a time; the flag is cleared by DismissListener
            // when the dialog is dismissed, or at once when no activity can show it.
            if (!showing.compareAndSet(false, true)) return

            val activity = ActivityUtils.getTopActivity()
            if (null != activity) {
                val dialog = com.lxj.xpopup.XPopup.Builder(activity).setPopupCallback(DismissListener())
                PusherExitDialog(changeBg, pause, end).also {
                    it.setCustomText(pauseText, timerText)
                }.also { dialog.asCustom(it).show() }
            } else {
                // No dialog was created, so no dismiss callback would ever reset the flag.
                showing.set(false)
            }
        }

        private class DismissListener : SimpleCallback() {
            override fun onDismiss() {
                showing.set(false)
            }
        }
    }

    override fun applySize(isShowNavBar: Boolean) {
        if (ScreenUtils.isPortrait()) {
            super.applySize(isShowNavBar)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // If the dialog closes before tick 5, this stops the countdown so no later tick changes
        // its views.
        timerDispose?.dispose()
    }
}
