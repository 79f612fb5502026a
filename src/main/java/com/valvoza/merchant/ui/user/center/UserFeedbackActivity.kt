/*
 * Collects feedback text and a contact value, checks both, and sends them through the presenter.
 * Submitting switches the screen to its loading state. The presenter's success live data restores
 * content, logs an event and closes the activity. Its failure live data restores content and shows
 * the error message.
 */
package com.valvoza.merchant.ui.user.center

import android.annotation.SuppressLint
import android.text.InputFilter
import androidx.lifecycle.Observer
import app.analytics.trackGlobalEvent
import app.ext2.StatusBarUtils
import app.ext2.onClick
import app.ext2.toastText
import app.tracking.sensors.SensorScreenTracker
import com.valvoza.base.tools.ext.showSoftKeyboard
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.user.center.presenter.UserCenterPresenter
import com.blankj.utilcode.util.RegexUtils
import com.jakewharton.rxbinding3.widget.textChanges
import kotlinx.android.synthetic.main.uci_activity_feed_back.*

class UserFeedbackActivity : BaseActivity(), SensorScreenTracker {

    // Lazy, so the view model is obtained on first use inside initData rather than while the
    // activity is being constructed.
    private val presenter = lazy { obtainViewModel(UserCenterPresenter::class.java) }

    override fun getLayoutId(): Int {
        return R.layout.uci_activity_feed_back
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        StatusBarUtils.transparentStatusBar(this)
        StatusBarUtils.addStatusBarPadding(this, uci_feed_content_layout)

        uci_feed_main_et.showSoftKeyboard()
        // Caps the feedback at 200 characters, so the remaining-count label never reports more
        // than 200.
        uci_feed_main_et.filters = arrayOf(InputFilter.LengthFilter(200))
        // textChanges emits the current text as soon as it is subscribed, so the counter is filled
        // before the user types.
        uci_feed_main_et.textChanges()
            .subscribe {
                uci_feed_remain_tv.text = String.format(
                    resources.getString(R.string.uci_feed_remain_tip),
                    it.length
                )
            }

        uci_feed_submit_btn.onClick {
            // Text that is only whitespace counts as empty. The contact check below shows the same
            // toast when it fails.
            if (uci_feed_main_et.text.trim().isEmpty()) {
                toastText("请输入反馈内容和联系方式！")
            } else if (!RegexUtils.isEmail(uci_feed_contact_et.text) && !RegexUtils.isMobileSimple(uci_feed_contact_et.text)) {
                toastText("请输入反馈内容和联系方式！")
            } else {
                presenter.value.submitFeedback(
                    uci_feed_main_et.text.toString(),
                    uci_feed_contact_et.text.toString()
                )
                // The loading state remains until one of the two observers below fires.
                stateViewLoading()
            }
        }
        presenter.value.successLiveData().observe(this, Observer {
            trackGlobalEvent("feedback-suc")
            stateViewContent()
            // The toast is still shown after finish, because the toast does not depend on the
            // activity's window.
            finish()
            toastText("意见反馈成功！")
        })
        presenter.value.failureLiveData().observe(this, Observer {
            stateViewContent()
            toastText(it.message)
        })
    }

    override fun sensorScreenViewTrackProperties(): Array<Pair<String, Any?>> {
        return arrayOf("page_submodule" to "我的", "page_name" to "意见反馈")
    }

    // Returns false so the screen opens in its content state and only shows loading after a
    // submit.
    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }
}
