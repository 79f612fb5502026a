/*
 * Shows a success screen after a shop is created, counts down three seconds and then goes to the
 * home screen on its own. A lifecycle-bound main-thread interval updates the countdown label on
 * each tick, and on the last tick it clicks the submit button. The button's handler calls
 * jumpToHome and finishes the activity. The back key is ignored, so the screen is left only
 * through the button or the countdown.
 */
package com.valvoza.merchant.ui.account.auto_create_shop

import android.annotation.SuppressLint
import android.widget.LinearLayout
import android.widget.TextView
import component.bridge.jumpToHome
import app.popup.filter.FilterProvider
import app.ext2.Event
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import app.ext2.onClick
import app.ext2.setStatusBar
import app.ext2.applyStatusBarPadding as setTopPadding
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.account.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * <pre>
 *     desc   :  创建店铺成功-提示
 * </pre>
 */
class CreateShopCompleteActivity : BaseActivity(), FilterProvider {

    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
    }

    override fun isRegisterEventBus() = true
    override fun isStateViewDefaultLoading() = false

    override fun getLayoutId() = R.layout.acu_activity_leture_complete

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initData() {
        setStatusBar()
        setTopPadding(findViewById<LinearLayout>(R.id.contentLayout))
        // The first tick comes after one second. take(4) limits emissions to ticks 0 to 3, and
        // bindToLifecycle stops them when the activity is destroyed.
        Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .bindToLifecycle(this)
            .take(4)
            .doOnNext {
                // Tick 0 shows "3秒" and tick 3 shows "0秒", about four seconds after start.
                val second = 3 - it
                findViewById<TextView>(R.id.timeLabel).text = "${second}秒"
            }.doOnNext {
                // Clicking the button sends the countdown through the same handler as a manual
                // tap. The isFinishing check skips the click if a manual tap has already finished
                // the activity.
                if (it == 3L && !isFinishing) findViewById<ShapeTextView>(R.id.login_submit_new).performClick()
            }.subscribe()
        findViewById<ShapeTextView>(R.id.login_submit_new).onClick {
            jumpToHome(this)
            finish()
        }

    }


    /**
     * An empty body consumes the back press, so nothing happens.
     */
    override fun onBackPressed() {
        // 屏蔽返回键
    }

}
