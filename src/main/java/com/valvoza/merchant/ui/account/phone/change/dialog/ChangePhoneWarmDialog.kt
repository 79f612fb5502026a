/*
 * Shows a centered popup whose confirm button stays locked for a three-second countdown before it
 * can be pressed. initView wires the close and confirm buttons, then builds and starts
 * confirmTimer. The timer rewrites the confirm label each second and re-enables the button when it
 * finishes. confirmTimer is shared between initView and onDismiss: it is created during onCreate
 * and cancelled when the popup is dismissed.
 */
package com.valvoza.merchant.ui.account.phone.change.dialog

import android.app.Activity
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.base.log.Logger
import app.ext2.setOnClick
import app.ext2.string
import app.ext2.setClickableWithAlpha
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.account.AccountResources

class ChangePhoneWarmDialog(private val activity: Activity, private val dismissCallback: () -> Unit) : CenterPopupView(activity) {
    private lateinit var confirmTimer: CountDownTimer

    override fun getImplLayoutId(): Int {
        return AccountResources.LayoutIds.dialog_change_phone_warm
    }

    private fun initView() {
        // Close finishes the host activity instead of dismissing the popup, so dismissCallback
        // does not run on this path.
        findViewById<ImageView>(AccountResources.ViewIds.warmDialogClose).setOnClick { activity.finish() }
        findViewById<ShapeTextView>(AccountResources.ViewIds.warmDialogContirm).setOnClick {
            // This only runs once the button is clickable again after onFinish; it dismisses the
            // popup first, then hands control to the caller.
            dismiss()
            dismissCallback()
        }
        // Confirm stays disabled until the countdown ends
        findViewById<ShapeTextView>(AccountResources.ViewIds.warmDialogContirm).setClickableWithAlpha(false)
        confirmTimer = object : CountDownTimer(3000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Logger.log("confirmTimer onTick: $millisUntilFinished", "kaiverifyphone")
                // The seconds shown are rounded up: 2400 ms left gives 2400/1000 + 1 = 3, and 400
                // ms gives 1.
                findViewById<TextView>(AccountResources.ViewIds.warmDialogContirm).text = String.format((this@ChangePhoneWarmDialog.string(AccountResources.StringResources.warm_dialog_confirm_format)), millisUntilFinished.toInt() / 1000 + 1)
            }

            override fun onFinish() {
                findViewById<ShapeTextView>(AccountResources.ViewIds.warmDialogContirm).text = (this@ChangePhoneWarmDialog.string(AccountResources.StringResources.warm_dialog_confirm))
                findViewById<ShapeTextView>(AccountResources.ViewIds.warmDialogContirm).setClickableWithAlpha(true)
            }
        }
        confirmTimer.start()
    }

    override fun onCreate() {
        super.onCreate()
        // View lookups and the timer start only after super.onCreate() has run.
        initView()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Cancelling stops further ticks from writing to the views of a dismissed popup.
        confirmTimer.cancel()
    }
}
