/*
 * Shows a progress bar that fills from 0 to 100 over three seconds, then asks ShopUIApi to create
 * and select a shop automatically. On success it closes itself and opens
 * CreateShopCompleteActivity with the caller id extra. On failure it shows the error as a toast
 * and closes. It registers for the event bus and also closes on an event with code 4096. The
 * animator is kept in a field so onDestroy can cancel it, and back presses are ignored.
 */
package com.valvoza.merchant.ui.account.auto_create_shop

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.widget.LinearLayout
import android.widget.Toast
import app.ext2.Event
import app.ext2.StatusBarUtils
import app.util.ext.postIdleHandler
import app.popup.filter.FilterProvider
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.shop.ShopUIApi
import org.jetbrains.anko.startActivity

/**
 *
 * 自动创建店铺loading页面
 * */
class CreateShopLoadingActivity : BaseActivity(), FilterProvider {

    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        when (event?.code) {
            // An event with code 4096 finishes this screen, and other codes get no handling here.
            4096 -> {
                finish()
            }
        }
    }

    private var loadingAnimator: ValueAnimator? = null

    override fun getLayoutId(): Int = R.layout.acu_activity_leture_create

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initData() {
        StatusBarUtils.setTransparentStatusBar(this)
        val contentLayout = findViewById<LinearLayout>(R.id.contentLayout)
        StatusBarUtils.setPaddingTop(this, contentLayout)
        postIdleHandler(this) {
            val objectAnimator = ValueAnimator.ofFloat(0f, 100f).setDuration(3000L)
            loadingAnimator = objectAnimator
            objectAnimator.addUpdateListener {
                // The cast holds because the animator was built with ofFloat.
                findViewById<RoundCornerProgressBar>(R.id.pb).progress = it.animatedValue as Float
            }

            objectAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Calling cancel() from onDestroy also fires onAnimationEnd, so this check
                    // stops a finishing or destroyed screen from starting shop creation.
                    if (isFinishing || isDestroyed) return
                    // 自动创建店铺
                    ShopUIApi.autoCreateAndSelectShop(this@CreateShopLoadingActivity, {
                        finish()
                        // The caller id extra is forwarded unchanged, or as null if it is absent.
                        startActivity<CreateShopCompleteActivity>("cc_extra_call_id" to intent.getStringExtra("cc_extra_call_id"))
                    }) {
                        Toast.makeText(this@CreateShopLoadingActivity, it, Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            objectAnimator.start()
        }
    }

    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onDestroy() {
        // Cancelling stops frame updates to the progress bar; the end callback it fires returns at
        // the finishing check.
        loadingAnimator?.cancel()
        loadingAnimator = null
        super.onDestroy()
    }

    /**
     * Back presses are swallowed, so the screen closes only on success, on failure or on event
     * 4096.
     */
    override fun onBackPressed() {

    }

}
