/*
 * Drives a phone-based login screen that switches between an SMS-code flow and an account-password
 * flow, plus an authorization login started from the wx_login button. Every submit path first goes
 * through checkPrivacy, which shows a consent dialog until a persisted flag records agreement. In
 * SMS mode the phone field is reformatted as the user types, and the submit button is enabled from
 * that field's state; in password mode checkPassInput decides it instead. Assigning currentAction
 * runs updateTitle, which fades in the matching layout and relabels the title and buttons.
 * Successful logins and back presses both call notifyPreviousPageResult.
 */
package com.valvoza.merchant.ui.account

import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import app.analytics.trackEvent
import app.analytics.trackGlobalEvent
import com.valvoza.app.core.config.AppConfig
import com.valvoza.base.component.event.ComponentEventSender
import app.ext2.Event
import app.ext2.MmkvPropertyDelegate
import com.valvoza.base.tools.anim.fadeIn
import com.valvoza.base.tools.anim.fadeOut
import app.ext2.addStatusBarPadding
import app.ext2.applyFont
import app.ext2.appendClickSpan
import app.ext2.appendColoredText
import app.ext2.getCompatColor
import app.ext2.contextString
import app.ext2.viewColor
import app.ext2.onClick
import app.ext2.onLongClick
import app.ext2.formatPhoneNum
import app.ext2.transparentStatusBar
import com.valvoza.base.tools.ext.addSoftkeyboardNext
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.wechat.WeChatApi
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.app.core.privacy.PrivacyDialog
import com.valvoza.merchant.ui.account.presenter.BusinessLoginPresenter
import app.web.nav.goWebView

import com.blankj.utilcode.util.RegexUtils
import com.jakewharton.rxbinding3.widget.textChanges

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.android.synthetic.main.acu_activity_login1.*
import kotlinx.coroutines.launch

import org.jetbrains.anko.internals.AnkoInternals

@Deprecated("")
class LoginPhoneActivity : BaseActivity() {
    //业物认证登录
    private val businessPresenter by lazy { getPresenter(BusinessLoginPresenter::class.java) }

    private val weChatApi by lazy { WeChatApi() }

    /**
     * 登录接口类型
     * 1：手机  2：微信登录
     */
    private var type = 1
    /**
     * Passed to both the password login call and LoginCodeActivity; the 4098 event resets it to an
     * empty string.
     */
    private var wxInfo: String? = null
    private val ACTION_LOGIN_SMS = 1
    private val ACTION_LOGIN_PSW = 2
    /**
     * Every assignment reruns updateTitle, so the layouts and labels follow the mode without a
     * separate refresh call.
     */
    private var currentAction = ACTION_LOGIN_SMS
        set(value) {
            field = value
            //更新标题
            updateTitle()
        }

    override fun getLayoutId(): Int = R.layout.acu_activity_login1

    /**
     * 密码登录时校验输入并更新按钮状态
     */
    private val checkPassInput = {
        if (currentAction == ACTION_LOGIN_PSW) {
            // Enabled only when phoneInput passes RegexUtils.isMobileSimple and codeInput holds
            // non-blank text. In SMS mode the lambda does nothing, which leaves the button to the
            // phone-field watcher.
            login_submit_new.isEnabled = RegexUtils.isMobileSimple(phoneInput.text) && codeInput.text!!.toString().isNotBlank()
            login_submit_new.setSolidColor(getCompatColor(if (!login_submit_new.isEnabled) R.color.acu_line_color else R.color.acu_btn_bg_state_normal))
        }
    }

    override fun initData() {
        transparentStatusBar()
        addStatusBarPadding(contentLayout)
        trackGlobalEvent("login_phone_pagevisit")
        trackEvent("APP00001_login_phone_pagevisit")
        //刷新字体
        acu_login_phone_title.applyFont()
        regionCode.applyFont()

        // RxBinding's textChanges emits the current text on subscription as well as on every edit,
        // so the button state is checked once at startup. The larger 26sp size applies only while
        // the field has non-blank text.
        phoneInput.textChanges().subscribe {
            //字体
            phoneInput.textSize = if (phoneInput.text?.toString()?.isNotBlank() == true) 26f else 15f
            checkPassInput.invoke()
        }
        codeInput.textChanges().subscribe {
            //字体
            codeInput.textSize = if (codeInput.text?.toString()?.isNotBlank() == true) 26f else 15f
            checkPassInput.invoke()
        }

        //手机号码输入监听
        acu_login_phone_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // The hint view shows only while the text is empty or all whitespace.
                if (charSequence?.trim()?.isEmpty() == true) {
                    //新：未输入手机时显示hint
                    acu_phone_hint_tv.isVisible = true
                } else {
                    acu_phone_hint_tv.isGone = true
                }
                // Rebuilds the text in 3-4-4 groups. Spaces typed elsewhere are dropped, but a
                // character at index 3 or 8 is kept even if it is a space. Example: "13812345678"
                // becomes "138 1" when the fourth digit arrives and "138 1234 5" at the ninth, and
                // ends as "138 1234 5678", 13 characters.
                val result = StringBuilder()
                for (index in 0 until charSequence!!.length) {
                    if (index == 3 || index == 8 || charSequence.toString()[index] != ' ') {
                        result.append(
                            charSequence.toString()[index]
                        )
                        // Inserting before the last character pushes that character right, so the
                        // space lands at index 3 or 8.
                        if ((result.length == 4 || result.length == 9) && result[result.length - 1] != ' ') {
                            result.insert(result.length - 1, ' ')
                        }
                    }
                }

                // This check stops the recursion. setText re-enters onTextChanged, and on the
                // second pass the text is already formatted, so it is not set again.
                if (result.toString() != charSequence.toString()) {
                    //修改后长度与修改前不同，做完操作后的光标位置
                    var afterOpIndex = i + 1
                    if (result[i] == ' ') {
                        if (i1 == 0)
                            afterOpIndex += 1
                        else
                            afterOpIndex -= 1
                    } else if (i1 == 1) {
                        afterOpIndex -= 1
                    }

                    acu_login_phone_input.setText(result.toString())
                    acu_login_phone_input.setSelection(afterOpIndex)
                }

                // A full 13-character number enables the button only while the error tip is
                // INVISIBLE, and the early return skips the disabling steps below. Any other
                // length, or a visible tip, falls through and disables the button.
                if (result.toString().length == 13) {
                    if (login_error_tip_new.visibility == View.INVISIBLE) {
                        login_submit_new.isEnabled = true
                        login_submit_new.setSolidColor(this@LoginPhoneActivity.getCompatColor(R.color.acu_btn_bg_state_normal))
                        return
                    }
                }
                // At full length this runs only when the tip is already visible, so the tip state
                // checked above comes from an earlier edit.
                newShowErrorViewIfNeed(formatPhoneNum(result.toString()), login_error_tip_new)
                login_submit_new.isEnabled = false
                login_submit_new.setSolidColor(this@LoginPhoneActivity.getCompatColor(R.color.acu_line_color))
                acu_login_phone_input.isCursorVisible = true
            }

        })

        //获取验证码按钮监听
        login_submit_new.onClick {
            if (login_submit_new.isEnabled) {
                checkPrivacy {//获取验证码判定隐私政策
                    if (currentAction == ACTION_LOGIN_SMS) {//验证码登录
                        type = 1
                        val phone = acu_login_phone_input.text.toString()
                        // A true result opens LoginCodeActivity at once with isRegistered = true.
                        // A false result first requests an SMS code and then opens the same screen
                        // with isRegistered = false.
                        businessPresenter.checkPhone(phone = phone, start = {
                            stateViewLoading()
                        }, error = {
                            stateViewError(it, it.message.orEmpty())
                        }, success = {
                            if (it) { //已注册：跳转至验证码登录
                                stateViewSuccess()
                                LoginAction(it)
                            } else {
                                //获取验证码接口
                                businessPresenter.getSmsCode(phone = phone, start = {
                                    stateViewLoading()
                                }, error = {
                                    stateViewError(it, it.message.orEmpty())
                                }, success = {
                                    stateViewSuccess()
                                    //跳转 输入验证码界面
                                    LoginAction(false)
                                })
                            }
                        })
                    } else if (currentAction == ACTION_LOGIN_PSW) {//密码登录
                        // Sends phoneInput as the account and codeInput as the code, together with
                        // wxInfo. Success notifies the previous page and closes this one; errors
                        // go to the state view with the error's message, or an empty string.
                        businessPresenter.login(account = phoneInput.text.toString(), code = codeInput.text.toString(), wxInfo = wxInfo, start = {
                            stateViewLoading()
                        }, error = {
                            stateViewError(it, it.message.orEmpty())
                        }, success = {
                            stateViewSuccess()
                            notifyPreviousPageResult()
                            finish()
                        })
                    }

                }
            }
        }

        //切换密码登录
        loginPsw.onClick {
            // The assignment runs updateTitle before the branch below reads the new value.
            currentAction = if (currentAction == ACTION_LOGIN_SMS) {
                ACTION_LOGIN_PSW
            } else {
                ACTION_LOGIN_SMS
            }
            if (currentAction == ACTION_LOGIN_PSW) {
                phoneInput.clearFocus()
                // The addSoftkeyboardNext callback submits only when the button is enabled, so the
                // keyboard path cannot skip the input check.
                addSoftkeyboardNext(listOf(phoneInput, codeInput)) {
                    if (login_submit_new.isEnabled) {
                        login_submit_new.performClick()
                    }
                }
                // Masks the code field and reruns checkPassInput, so the button follows the
                // password-mode rules at once instead of waiting for the next edit.
                codeInput.transformationMethod = PasswordTransformationMethod.getInstance()
                checkPassInput.invoke()
            } else {
                acu_login_phone_input.clearFocus()
            }
        }

        wx_login.onClick {
            this@LoginPhoneActivity.checkPrivacy {//微信登录判定隐私政策
                // The authorization call suspends, so it runs in lifecycleScope, which ties the
                // coroutine to this activity's lifecycle.
                lifecycleScope.launch {
                    weChatLogin()
                }
            }
        }

        privaryContent.run {
            // Cleared first so the appended text and click spans start from empty.
            text = ""
            appendColoredText("进入小鹅通助手即代表您已同意", viewColor(R.color.appc_gray_99))
            appendClickSpan(
                "《小鹅通助手APP服务协议》",
                viewColor(R.color.acu_agreement_text_color),
                false
            ) {
                goWebView(AppConfig.getUrlConfig().getUserAgreementUrl(), "")
            }
            appendColoredText("与", viewColor(R.color.appc_gray_99))
            appendClickSpan(
                "《隐私政策》",
                viewColor(R.color.acu_agreement_text_color),
                false
            ) {
                goWebView(AppConfig.getUrlConfig().getPrivacyPolicyUrl(), "")
            }
            setOnClickListener {
                //点击文字区域不响应
            }
        }

        // Opens the consent dialog with the default no-op confirm, so a long press only records
        // agreement and does nothing once it is recorded.
        contentLayout.onLongClick {
            checkPrivacy()
        }

    }

    /**
     * 更新头部标题以及按钮文字状态
     */
    private fun updateTitle() {
        // Each mode fades its own layout in and the other out. The final else branches return
        // empty text, but the shown code only ever assigns the two action values.
        acu_login_phone_title.text =
            if (currentAction == ACTION_LOGIN_SMS) {
                smsLayout.fadeIn(onEnd = null)
                passLayout.fadeOut(onEnd = null)
                contextString(R.string.acu_lgoin_main_title_desc)
            } else if (currentAction == ACTION_LOGIN_PSW) {
                smsLayout.fadeOut(onEnd = null)
                passLayout.fadeIn(onEnd = null)
                "密码登录"
            } else {
                ""
            }
        //登录主列表页的 底部的提交按钮
        login_submit_new.text = if (currentAction == ACTION_LOGIN_SMS) {
            contextString(R.string.acu_get_code_tip)
        } else if (currentAction == ACTION_LOGIN_PSW) {
            "登录"
        } else {
            ""
        }
        loginPsw.text = if (currentAction == ACTION_LOGIN_SMS) {
            "账号密码登录"
        } else if (currentAction == ACTION_LOGIN_PSW) {
            "验证码登录/注册"
        } else {
            ""
        }
    }

    /**
     * 登录（验证码登录界面的判定已注册？后跳转至验证码界面）
     */
    fun LoginAction(isRegistered: Boolean) {
        //验证码登录跳转至验证码界面
        val phone = acu_login_phone_input.text.toString()
        // Extras for LoginCodeActivity. type is 1 from the SMS flow, and wxInfo may be null or
        // empty.
        val pairs = arrayOf("phone" to phone, "type" to type, "wx_info" to wxInfo, "isRegistered" to isRegistered)

        AnkoInternals.internalStartActivity(this, LoginCodeActivity::class.java, pairs)
        // The bind events fire only when type is 2 and wxInfo is non-blank.
        if (type == 2 && wxInfo?.isNotBlank() == true) {
            //埋点 绑定手机号 验证码登陆界面
            trackGlobalEvent("bind_msgcode_true")
            trackEvent("APP00001_bind_msgcode_true")
        }

    }

    /**
     * Notifies the previous page before the default back handling, so it gets a result even when
     * the user leaves without logging in.
     */
    override fun onBackPressed() {
        notifyPreviousPageResult()
        super.onBackPressed()
    }

    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        when (event.code) {
            4096 -> finish()                                          //登录成功关闭当前登录页面
            4098 -> {                                                 //切换环境
                // Resets to plain phone login. A String payload is put into the phone field with
                // the cursor at the end, which also runs the formatting watcher.
                wxInfo = ""
                type = 1
                if (event.data is String) {
                    acu_login_phone_input.setText(event.data.toString())
                    acu_login_phone_input.setSelection(acu_login_phone_input.length())
                }
            }
        }
    }

    /**
     * 微信登录
     */
    private suspend fun getWxAuthResult(): String? = suspendCoroutine { cont ->
        stateViewLoading()
        // Wraps the callback API in suspendCoroutine. The first callback restores the content
        // state and resumes with null; the second resumes with the returned code.
        weChatApi.login(this@LoginPhoneActivity, {
            stateViewContent()
            cont.resume(null)
        }) { _, code ->
            stateViewSuccess()
            cont.resume(code)
        }
    }

    private suspend fun weChatLogin() {
        // A null result ends the flow with nothing else done.
        val authStr = getWxAuthResult() ?: return

        // Only a null return from businessLoginWithWeChat leads to notifying and finishing; any
        // non-null return leaves the screen open.
        if (businessPresenter.businessLoginWithWeChat(authStr) == null) {
            notifyPreviousPageResult()
            finish()
        }
    }

    override fun isStateViewDefaultLoading() = false

    override fun isRegisterEventBus() = true

    /**
     * Picks the business or user notification according to CharacterManager.isCharacterBusiness().
     */
    private fun notifyPreviousPageResult() {
        if (CharacterManager.isCharacterBusiness()) {
            ComponentEventSender.notifyBusinessLoginResult(this)
        } else {
            ComponentEventSender.notifyUserLoginResult(this)
        }
    }

    /**
     * 新UI：手机输入框错误提示显示隐藏
     */
    private fun newShowErrorViewIfNeed(phoneStr: String, view: View) {
        // Empty input hides the tip, and a single character hides it only when it is "1".
        if (phoneStr.length < 2) {
            if (phoneStr.length == 1) {
                view.visibility = if ("1" == phoneStr) View.INVISIBLE else View.VISIBLE
            } else {
                view.visibility = View.INVISIBLE
            }
            return
        }
        // Any of these characters shows the tip. Without them, a listed two-character prefix hides
        // the tip, and any other prefix leaves the visibility as it was. Example: "12" keeps the
        // INVISIBLE state set for "1".
        val invalidChars = listOf("+", "-", ".", ",", ";", "*", "#")
        val isShow = invalidChars.none { phoneStr.contains(it) }
        if (isShow) {
            if (phoneStr.substring(0, 2) in listOf("13", "14", "15", "17", "18", "19")) {
                view.visibility = View.INVISIBLE
            }
        } else {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * 未同意隐私政策时先弹窗确认，同意后执行 confirm
     */
    private fun checkPrivacy(confirm: () -> Unit = {}) {
        // Until the persisted flag is true, confirm runs only from the dialog's agree callback,
        // which sets the flag first; disagreeing does nothing.
        if (!isPrivacyDialogExpired) {
            PrivacyDialog.show(this, onAgree = {
                isPrivacyDialogExpired = true
                confirm()
            }, onDisagree = {})
        } else {
            confirm()
        }
    }

    /**
     * Stored through MmkvPropertyDelegate with false as the default, so agreement persists across
     * launches and skips the dialog afterwards.
     */
    private var isPrivacyDialogExpired: Boolean by MmkvPropertyDelegate(null, false, Boolean::class.javaObjectType)
}
