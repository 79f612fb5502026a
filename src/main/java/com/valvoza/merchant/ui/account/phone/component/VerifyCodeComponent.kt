/*
 * Drives a verification-code input row: a send button that, once startCountdown is called, counts
 * down 60 seconds in one-second ticks and then restores itself, and a verify button whose enabled
 * state follows the typed text. Clicks on either button go to the callbacks registered through
 * setOnSendClick and setOnVerifyClick, and do nothing until those are set. The counting flag is
 * set by startCountdown and cleared by resetSendBtn, including when the timer finishes, so
 * isCounting reports whether a countdown is running.
 */
package com.valvoza.merchant.ui.account.phone.component

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.CountDownTimer
import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding3.widget.textChanges
import com.valvoza.base.log.Logger
import app.ext2.toResString
import app.ext2.onClick
import app.ext2.setClickableWithAlpha
import com.valvoza.merchant.ui.account.AccountResources
import org.jetbrains.anko.textColor

@SuppressLint("CheckResult")
class VerifyCodeComponent(
    private val inputEdit: EditText,
    private val sendVerifyCodeBtn: TextView,
    private val verifyBtn: TextView,
    private val enabledCheck: (() -> Boolean)? = null
) : VerifyCodeView {

    private var onSendClick: (() -> Unit)? = null
    private var onVerifyClick: (() -> Unit)? = null

    /**
     * One timer serves the component's whole life, so calling startCountdown after a cancel starts
     * the full 60 seconds again.
     */
    private val codeTimer = CodeTimer(60_000L, 1_000L)

    init {
        sendVerifyCodeBtn.onClick { onSendClick?.invoke() }
        verifyBtn.onClick { onVerifyClick?.invoke() }
        // Every text change, including the first emission of the current text, re-runs the enable
        // check.
        inputEdit.textChanges().subscribe { onInputChanged(it) }
    }

    // Without a check, a 6-digit code alone enables the verify button
    private fun onInputChanged(s: CharSequence) {
        // A check that returns false keeps the button disabled even at 6 characters; with no
        // check, the length decides alone.
        if (enabledCheck?.invoke() != false && s.length == 6) {
            enableVerifyBtn()
        } else {
            disableVerifyBtn()
        }
    }

    fun clearInputFocus() {
        inputEdit.clearFocus()
    }

    fun enableVerifyBtn() {
        verifyBtn.setClickableWithAlpha(true)
    }

    fun disableVerifyBtn() {
        verifyBtn.setClickableWithAlpha(false)
    }

    fun isCounting(): Boolean {
        return counting
    }

    /**
     * Cancels any running countdown and returns the send button to its clickable, blue, labelled
     * state; the timer's onFinish also calls this.
     */
    fun resetSendBtn() {
        codeTimer.cancel()
        counting = false
        sendVerifyCodeBtn.setClickableWithAlpha(true)
        sendVerifyCodeBtn.setText(AccountResources.StringResources.sendVerifyCode.toResString())
        sendVerifyCodeBtn.textColor = Color.parseColor("#1472FF")
    }

    fun startCountdown() {
        counting = true
        codeTimer.start()
        // Only clickability is turned off here; the grey colour and countdown text appear with the
        // first onTick.
        sendVerifyCodeBtn.isClickable = false
    }

    fun setOnSendClick(call: () -> Unit) {
        onSendClick = call
    }

    fun setOnVerifyClick(call: () -> Unit) {
        onVerifyClick = call
    }

    private var counting = false

    fun stopTimer() {
        codeTimer.cancel()
    }

    /**
     * Like onInputChanged, this checks only the length, not which characters were typed.
     */
    fun isInputComplete(): Boolean {
        return inputEdit.text.length == 6
    }

    inner class CodeTimer(
        millisInFuture: Long, countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            resetSendBtn()
            sendVerifyCodeBtn.textColor = Color.parseColor("#1472FF")
        }

        override fun onTick(millisUntilFinished: Long) {
            Logger.debug("getCodeTimer onTick: $millisUntilFinished", "alexverifyphone")
            sendVerifyCodeBtn.text =
                String.format(AccountResources.StringResources.verifyCodeCountdown.toResString(), millisUntilFinished.toInt() / 1000)
            sendVerifyCodeBtn.textColor = Color.parseColor("#CCCCCC")
        }
    }

}
