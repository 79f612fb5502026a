/*
 * Runs the SMS code screen used both for phone-number login and for binding a phone to a WeChat
 * account, chosen by the intent's type and wx_info extras. initData reads the extras, registers
 * observers on the presenter's result LiveData, starts the resend countdown and wires the code
 * input and resend button. A completed code goes to loginAccount or businessBindPhone, and each
 * success observer posts event 4096, which onEvent handles by cancelling the timer and finishing.
 * Failure observers branch on the ValvozaException code to show an inline tip, a dialog or a
 * toast; one dialog starts a WeChat login that ends in bindWeChat.
 */
package com.valvoza.merchant.ui.account

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.analytics.trackGlobalEvent
import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.StatusBarUtils
import app.ext2.contextString
import app.ext2.formatPhoneNum
import app.ext2.onClick
import app.ext2.toastContext
import app.ext2.toastText
import app.analytics.trackEvent
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.tools.ext.showSoftKeyboard
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.CodeVerifyView
import com.valvoza.base.wechat.WeChatApi
import com.valvoza.merchant.core.ext.showDialog
import com.valvoza.merchant.core.ext.showDialog2
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.presenter.BusinessLoginPresenter
import kotlinx.android.synthetic.main.acu_activity_login_code.*

/**
 * 验证码页面
 */
@Deprecated("")
class LoginCodeActivity : BaseActivity() {

    // Obtained lazily through the base class's getPresenter, so the first observe call in initData
    // is what resolves it.
    private val presenter: BusinessLoginPresenter by lazy {
        getPresenter(BusinessLoginPresenter::class.java)
    }

    // A countdown of 1000 * 60 = 60000 ms ticking every 1000 ms; this one instance is started in
    // initData, started again on every resend tap, and cancelled on destroy and on event 4096.
    private var loginTimeCount = LoginTimeCount(1000 * 60L, 1000)

    private val weChatApi: WeChatApi by lazy {
        WeChatApi()
    }

    // Starts the WeChat login and, in its callback, shows the loading state and passes the phone
    // number with the returned code to bindWeChat; the outcome arrives through bindWxSuccessLA or
    // bindWxExceptionLA.
    private fun bindWechat(phoneNum: String) {
        weChatApi.login(this) { resp, code ->
            stateViewLoading()
            presenter.bindWeChat(phoneNum, code)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from touching this activity's views after it is
        // destroyed, since the inner timer keeps a reference to it.
        loginTimeCount.cancel()
    }

    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        // Only 4096 is handled here; every other code reaches just the base implementation.
        when (event.code) {
            // 4096：登录成功
            4096 -> {
                loginTimeCount.cancel()
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.acu_activity_login_code
    }

    override fun initData() {
        StatusBarUtils.transparentStatusBar(this)
        StatusBarUtils.fitStatusBarHeight(this, contentLayout)
        //入口 1：登录页-手机号登录； 2.绑定页
        val p = formatPhoneNum(intent.getStringExtra("phone"))
        // Defaults to 0 when missing; only type 2 with a non-blank wx_info takes the bind path, so
        // 0 and 1 both log in.
        val type = intent.getIntExtra("type", 0)
        val wxInfo = intent.getStringExtra("wx_info")
        val isRegistered = intent.getBooleanExtra("isRegistered", false)
        // The first child of login_code_content_new must be an EditText; it receives focus and the
        // soft keyboard on entry.
        val codeInputEdits =
            (0 until login_code_content_new.childCount).map { login_code_content_new.getChildAt(it) }
        (codeInputEdits[0] as EditText).showSoftKeyboard()
        //登录页面 具体手机号
        val descContent =
            String.format(
                contextString(
                    R.string.acu_login_code_desc
                ), intent.getStringExtra("phone")
            )
        login_code_desc_new.text = descContent

        // Analytics fire only for type 1 with blank wx_info and a registered user; every success
        // then posts 4096 carrying isRegistered.
        presenter.loginSuccessLA.observe(this, Observer {
            if (type == 1) {
                if (wxInfo.isNullOrBlank() && isRegistered) {
                    "login_msgcode_true_olduser".trackGlobalEvent()
                    this.trackEvent("APP00001_login_msgcode_true_olduser")
                }
            }
            stateViewContent()
            EventPoster.post(
                this@LoginCodeActivity,
                Event.create(4096, isRegistered)
            )
        })
        // The keyboard is hidden before any branch so the tip, dialog or toast is not covered.
        presenter.loginExceptionLA.observe(this, Observer {
            this@LoginCodeActivity.hideSoftKeyboard()
            stateViewContent()

            // The safe cast yields null for any other throwable, so every code comparison fails
            // and the else branch toasts its message.
            val baseException = it.throwable as? ValvozaException
            when {
                // Shows the inline error tip; onCodeInput hides it again as soon as the user
                // types.
                baseException?.code == 4 -> {
                    login_code_tip_new.visibility = View.VISIBLE
                    "login_msgcode_false".trackGlobalEvent()
                    this.trackEvent("APP00001_login_msgcode_false")
                }
                baseException?.code == -1011 -> {
                    showDialog2(
                        title = contextString(R.string.acu_login_failed_tip),
                        content = contextString(R.string.acu_old_user_failed_tip),
                        contentGravity = Gravity.CENTER_HORIZONTAL,
                        positiveTxt = contextString(R.string.acu_login_copy_link)
                    ) {
                        val clipboardManager =
                            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // Copies the fixed link text to the clipboard, labelled with the button's
                        // own string.
                        clipboardManager.setPrimaryClip(
                            ClipData.newPlainText(
                                contextString(
                                    R.string.acu_login_copy_link
                                ), "www.merchant-portal.example"
                            )
                        )
                    }
                }
                // For example, with this code the user is offered WeChat binding, and accepting
                // runs bindWechat(p) with the already formatted number.
                baseException?.code == -1002 -> {//新用户绑定提示
                    "login_msgcode_true_newuser".trackGlobalEvent()
                    this.trackEvent("APP00001_login_msgcode_true_newuser")
                    showDialog2(
                        title = contextString(R.string.acu_bind_wx_dialog_tilte),
                        content = contextString(R.string.acu_bind_wx_main_content),
                        contentGravity = Gravity.CENTER_HORIZONTAL,
                        positiveTxt = contextString(R.string.acu_bind_wx_tip)
                    ) {
                        "bindwindow_bindwx".trackGlobalEvent()
                        this.trackEvent("APP00001_bindwindow_bindwx")
                        bindWechat(p)
                    }
                }
                else -> toastText(it.message)
            }
        })

        // Binding the phone ends the same way as a login: it posts 4096 so onEvent closes the
        // screen.
        presenter.bindPhoneSuccessLA.observe(this, Observer {
            "bindphone_bindnow_suc".trackGlobalEvent()
            this.trackEvent("APP00001_bindphone_bindnow_suc")
            stateViewContent()
            EventPoster.post(
                this@LoginCodeActivity,
                Event.create(4096, isRegistered)
            )
        })

        // Unlike the login failure observer, the keyboard is hidden here only in the -1004 branch.
        presenter.bindPhoneExceptionLA.observe(this, Observer {
            "bindphone_bindnow_fail".trackGlobalEvent()
            this.trackEvent("APP00001_bindphone_bindnow_fail")
            stateViewContent()
            val baseException = it.throwable as? ValvozaException
            when {
                baseException?.code == 4 -> {
                    login_code_tip_new.visibility = View.VISIBLE
                    "bind_msgcode_false".trackGlobalEvent()
                    this.trackEvent("APP00001_bind_msgcode_false")
                }
                baseException?.code == -1004 -> {
                    this@LoginCodeActivity.hideSoftKeyboard()
                    // The positive choice just closes this screen; the negative one posts 4098
                    // with p so the phone's original account can log in, then closes it.
                    showDialog(
                        title = contextString(R.string.acu_bind_account_failed_tip),
                        content = contextString(
                            R.string.acu_bind_pbone_dialog_content
                        ),
                        positiveTxt = contextString(
                            R.string.acu_bind_pbone_dialog_confirm
                        ),
                        negativeTxt = contextString(
                            R.string.acu_bind_pbone_dialog_deny
                        ),
                        positiveClosure = {
                            "bindphone_bindnow_fail_again".trackGlobalEvent()
                            this.trackEvent("APP00001_bindphone_bindnow_fail_again")
                            finish()
                        },
                        negativeClosure = {
                            "bindphone_bindnow_fail_logphone".trackGlobalEvent()
                            this.trackEvent("APP00001_bindphone_bindnow_fail_logphone")
                            // 4098：用原绑定的手机号登录
                            EventPoster.post(
                                this@LoginCodeActivity,
                                Event.create(4098, p)
                            )
                            finish()
                        }
                    )

                }
                else -> toastText(it.message)
            }

        })

        // Posts 4096 before tracking, so the screen closes just as it does after a plain login.
        presenter.bindWxSuccessLA.observe(this, Observer {
            stateViewContent()
            EventPoster.post(
                this@LoginCodeActivity,
                Event.create(4096, isRegistered)
            )
            "bindwindow_bindwx_suc".trackGlobalEvent()
            this.trackEvent("APP00001_bindwindow_bindwx_suc")
        })

        presenter.bindWxExceptionLA.observe(this, Observer {
            "bindwindow_bindwx_fail".trackGlobalEvent()
            this.trackEvent("APP00001_bindwindow_bindwx_fail")
            stateViewContent()
            val baseException = it.throwable as? ValvozaException
            when {
                // Here the positive choice only records analytics and keeps the screen open, while
                // the negative one finishes it.
                baseException?.code == -1005 -> {
                    showDialog(
                        title = contextString(R.string.acu_bind_account_failed_tip),
                        content = contextString(
                            R.string.acu_bind_wx_dialog_content
                        ),
                        positiveTxt = contextString(R.string.acu_bind_wx_dialog_confirm),
                        negativeTxt = contextString(R.string.acu_close_tip),
                        positiveClosure = {
                            "bindwindow_bindwx_fail_cancle".trackGlobalEvent()
                            this.trackEvent("APP00001_bindwindow_bindwx_fail_cancle")
                        },
                        negativeClosure = {
                            "bindwindow_bindwx_fail_wxlogin".trackGlobalEvent()
                            this.trackEvent("APP00001_bindwindow_bindwx_fail_wxlogin")
                            finish()
                        }
                    )
                }
                else -> toastText(it.message)
            }

        })

        //开启重新获取验证码计时
        loginTimeCount.start()

        // onCodeInput hides the tip with INVISIBLE, so its space in the layout is kept.
        login_code_content_new.setOnCodeFinishListener(object : CodeVerifyView.OnCodeFinishListener {
            override fun onCodeInput() {
                login_code_tip_new.visibility = View.INVISIBLE
            }

            override fun onCodeFinish(code: String?) {
                // Loading is shown before the code is checked; a null code sends no request.
                stateViewLoading()
                // For example, type 2 with wx_info "" fails this test and falls through to
                // loginAccount; the return keeps a bind request from also logging in.
                if (type == 2 && wxInfo.isNullOrBlank().not()) {
                    code?.let {
                        presenter.businessBindPhone(
                            p,
                            it,
                            wxInfo
                        )
                    }
                    return
                }
                code?.let { presenter.loginAccount(p, it) }
            }
        })

        // The countdown restarts right after the request is sent, without waiting for
        // sendCodeSuccessLA; the analytics event depends on the same bind test used in
        // onCodeFinish.
        login_obtain_wrap.onClick {
            stateViewLoading()
            //重新获取验证吗
            presenter.sendMessageCode(p)
            loginTimeCount.start()
            if (type == 2 && wxInfo.isNullOrBlank().not()) {
                "bind_msgcode_again".trackGlobalEvent()
                this.trackEvent("APP00001_bind_msgcode_again")
                return@onClick
            }
            "login_msgcode_again".trackGlobalEvent()
            this.trackEvent("APP00001_login_msgcode_again")
        }

        presenter.sendCodeSuccessLA.observe(this, Observer {
            stateViewContent()
        })

        // Code 1024 gets a fixed localized toast; every other failure, including
        // non-ValvozaException ones, toasts the throwable's message.
        presenter.sendCodeExceptionLA.observe(this, Observer {
            stateViewContent()
            val baseException = it.throwable as? ValvozaException
            if (baseException?.code == 1024) {
                toastContext(R.string.acu_send_code_much_tip)
            } else {
                toastText(it.message)
            }
        })
    }

    override fun isRegisterEventBus(): Boolean = true

    override fun isStateViewDefaultLoading(): Boolean = false

    // Inner so it can reach the activity's synthetic views and its string and color resources.
    inner class LoginTimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {


        /**
         * Re-enables the resend button, restores its full opacity and hides the seconds label once
         * the 60 seconds run out.
         */
        override fun onFinish() {
            login_obtain_wrap.isEnabled = true
            login_obtain_wrap.alpha = 1f
            login_register_code_second.visibility = View.GONE
            login_register_code_obtain.setTextColor(
                ContextCompat.getColor(
                    this@LoginCodeActivity,
                    R.color.acu_btn_bg_state_normal
                )
            )
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Each tick disables and dims the resend button to 0.3, which also blocks a second
            // resend tap while counting down.
            login_obtain_wrap.isEnabled = false
            login_obtain_wrap.alpha = 0.3f
            login_register_code_second.visibility = View.VISIBLE
            login_register_code_obtain.setTextColor(
                ContextCompat.getColor(
                    this@LoginCodeActivity,
                    R.color.acu_btn_bg_state_normal
                )
            )
            // Integer division truncates, so 59999 ms left shows 59 and 999 ms shows 0.
            val seconds = millisUntilFinished / 1000
            login_register_code_second.text =
                String.format(
                    this@LoginCodeActivity.getString(R.string.acu_login_code_desc_content),
                    seconds.toInt()
                )
        }


    }
}
