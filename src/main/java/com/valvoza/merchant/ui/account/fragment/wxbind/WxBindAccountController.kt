/*
 * A process-wide controller that the WeChat bind popup and its pages share. It holds the bound
 * ViewPager2 and moves it between pages 0, 1 and 2. It shows the popup with fixed options and
 * keeps a single countdown job. bindViewPager must be called before any page switch does anything,
 * because until then pager is null and the switch calls are no-ops.
 */
package com.valvoza.merchant.ui.account.fragment.wxbind

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.KeyboardUtils
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.base.ui.xpopup.addDismissListener
import com.valvoza.base.ui.xpopup.showWithBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.valvoza.base.tools.coroutine.viewScope

object WxBindAccountController {
    private var pager: ViewPager2? = null

    private var currentPopup: BasePopupView? = null
    /**
     * Set only in bindViewPager, so reading it before that call throws.
     */
    private lateinit var hostActivity: FragmentActivity
    private var timerJob: Job? = null

    var pendingToken: String? = null

    var pendingCode: String? = null

    fun bindViewPager(viewPager: ViewPager2) {
        pager = viewPager
        // The pager must be created with a FragmentActivity as its context; any other context
        // makes this cast throw.
        hostActivity = viewPager.context as FragmentActivity
    }

    fun showPageOne() {
        pager?.setCurrentItem(1, true)
    }

    fun showThirdPage(code: String?) {
        // The code is stored before switching, so that the page at index 2 can read pendingCode.
        pendingCode = code
        pager?.setCurrentItem(2, true)
    }

    fun showFirstPage() {
        pager?.setCurrentItem(0, true)
    }

    /**
     * 调试模式
     */
    const val debugMode = false

    /**
     * 展示弹窗
     */
    fun applyDialog(
        activity: FragmentActivity,
        dialog: BasePopupView,
        onDismiss: () -> Unit
    ) {
        activity.showWithBuilder {
            // Outside touch, back press and drag are all turned off, so the popup closes only
            // through dismissPopup or its own views.
            dismissOnTouchOutside(false)
            dismissOnBackPressed(false)
            enableDrag(false)
            autoOpenSoftInput(false)
            // On dismiss, the keyboard is hidden, then resetState runs, then the caller's
            // onDismiss, in that order.
            addDismissListener {
                KeyboardUtils.hideSoftInput(activity)
                resetState()
                onDismiss()
            }
            currentPopup = asCustom(dialog).show()
        }
    }

    fun dismissPopup() {
        currentPopup?.dismiss()
    }

    /**
     * 60 秒倒计时，开始前回调 before，结束后回调 after
     */
    fun startCountdown(tv: TextView, before: (TextView) -> Unit, after: (TextView) -> Unit) {
        var count = 60
        // One job is shared, so starting a countdown on any TextView cancels the one already
        // running.
        timerJob?.cancel()
        timerJob = tv.viewScope().launch {
            before(tv)
            do {
                // The post-decrement shows the value before it is lowered. Starting at 60, the
                // text runs from 60s down to 1s over 60 one-second steps, and the loop ends when
                // count reaches 0; after is then called.
                tv.text = "重新获取(${count--}s)"
                delay(1000)
            } while (count != 0)
            after(tv)
        }
    }

    fun resetState() {
    }

}
