/*
 * Shows a phone-number entry screen that formats the input live as groups of 3, 4 and 4 digits and
 * shows or hides an error tip based on the number's prefix. It enables the submit button once the
 * number is complete and the tip is hidden. Submitting asks BusinessLoginPresenter to send a
 * message code for the number, then opens LoginCodeActivity with the number, type, wxInfo and a
 * registration flag. Bus events with code 4096 or 4098 close the screen.
 */
package com.valvoza.merchant.ui.account

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import app.analytics.trackGlobalEvent
import app.ext2.Event
import app.ext2.StatusBarUtils
import app.ext2.contextColor
import app.ext2.formatPhoneNum
import app.ext2.onClick
import app.ext2.postDelay
import app.ext2.toastText
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.presenter.BusinessLoginPresenter
import app.analytics.trackEvent
import kotlinx.android.synthetic.main.acu_activity_login_bind.*
import org.jetbrains.anko.startActivity

@Deprecated(message = "")
class LoginWxNoPhoneBindActivity : BaseActivity() {

    /**
     * Created on first access through getPresenter, so the presenter is only fetched once the
     * submit button is clicked.
     */
    private val businessPresenterLazy = lazy { getPresenter(BusinessLoginPresenter::class.java) }
    private val businessPresenter: BusinessLoginPresenter
        get() {
            return businessPresenterLazy.value
        }

    /**
     * Read from the "type" extra, with 1 as the default. A value of 2 together with a non-blank
     * wxInfo selects the bind-phone tracking events.
     */
    private var loginType = 1
    private var wxInfo: String? = null

    override fun getLayoutId(): Int = R.layout.acu_activity_login_bind

    override fun isStateViewDefaultLoading() = false
    override fun isRegisterEventBus() = true

    /**
     * Only codes 4096 and 4098 act here, and both close the screen. Every event still reaches the
     * base handler first.
     */
    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        when (event.code) {
            4096 -> {
                finish()
            }
            4098 -> {
                finish()
            }
            else -> {
            }
        }
    }

    /**
     * Empty input or a lone "1" hides the tip, and any other single character shows it. Separator
     * characters show it, and a 13–15 or 17–19 prefix hides it. Any other prefix shows it. The
     * length check keeps substring(0, 2) in range.
     */
    private fun updateErrorTipVisibility(phone: String, loginErrorTip: View) {
        if (phone.length < 2) {
            if (phone.length == 1) {
                if ("1" == phone) {
                    loginErrorTip.visibility = View.INVISIBLE
                } else {
                    loginErrorTip.visibility = View.VISIBLE
                }
            } else {
                loginErrorTip.visibility = View.INVISIBLE
            }
        } else if (!phone.contains("+") &&
            !phone.contains("-") &&
            !phone.contains(".") &&
            !phone.contains(",") &&
            !phone.contains(";") &&
            !phone.contains("*") &&
            !phone.contains("#")
        ) {
            if ("13" == phone.substring(0, 2) ||
                "14" == phone.substring(0, 2) ||
                "15" == phone.substring(0, 2) ||
                "17" == phone.substring(0, 2) ||
                "18" == phone.substring(0, 2) ||
                "19" == phone.substring(0, 2)
            ) {
                loginErrorTip.visibility = View.INVISIBLE
            } else {
                loginErrorTip.visibility = View.VISIBLE
            }
        } else {
            loginErrorTip.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setPadding(this, contentLayout)

        loginType = intent.getIntExtra("type", 1)
        wxInfo = intent.getStringExtra("wx_info")

        acu_login_phone_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The placeholder hint is visible only while the trimmed input is empty.
                if (s?.trim()?.isEmpty() == true) {
                    acu_phone_hint_tv.visibility = View.VISIBLE
                } else {
                    acu_phone_hint_tv.visibility = View.GONE
                }
                // Rebuild the number as "xxx xxxx xxxx"
                val contents = StringBuilder()
                // Example: typing "13812345678" keeps the digits. When the builder reaches 4 and
                // then 9 characters, a space goes in before the last character, giving "138 1234
                // 5678" (13 chars).
                for (i in 0 until s!!.length) {
                    // A space that is already at index 3 or 8 is kept, so the separators survive a
                    // re-run over text that is already formatted.
                    if (i == 3 || i == 8 || s.toString()[i] != ' ') {
                        contents.append(s.toString()[i])
                        if (contents.length == 4 || contents.length == 9) {
                            if (contents[contents.length - 1] != ' ') {
                                contents.insert(contents.length - 1, ' ')
                            }
                        }
                    }
                }
                // The text is rewritten only when it differs. setText fires this listener again,
                // and the second pass yields the same string, which ends the loop.
                if (contents.toString() != s.toString()) {
                    // The cursor starts just after the changed character. Example: with "138
                    // 1234", typing "5" at start 8 gives "138 1234 5". Index 8 is now a space and
                    // before is 0, so the index becomes 10, after the "5". When deleting onto a
                    // space, the cursor steps back instead.
                    var index = start + 1
                    if (contents.getOrNull(start) == ' ') {
                        if (before == 0) {
                            index++
                        } else {
                            index--
                        }
                    } else {
                        if (before == 1) {
                            index--
                        }
                    }
                    acu_login_phone_input.setText(contents.toString())
                    // The cursor index is capped at the new length so setSelection stays in range.
                    acu_login_phone_input.setSelection(index.coerceAtMost(contents.length))
                }
                // A length of 13 means 11 digits plus two spaces. The button is enabled only if
                // the tip was already hidden by an earlier pass, and the early return skips
                // re-checking the tip.
                if (contents.toString().length == 13) {
                    if (login_error_tip_new.visibility == View.INVISIBLE) {
                        login_submit_new.isEnabled = true
                        login_submit_new.setSolidColor(
                            this@LoginWxNoPhoneBindActivity.contextColor(
                                R.color.acu_btn_bg_state_normal
                            )
                        )
                        return
                    }
                }
                // In every other case the tip is recomputed and the button is disabled with the
                // line colour.
                updateErrorTipVisibility(formatPhoneNum(contents.toString()), login_error_tip_new)
                login_submit_new.isEnabled = false
                login_submit_new.setSolidColor(
                    this@LoginWxNoPhoneBindActivity.contextColor(
                        R.color.acu_line_color
                    )
                )
                acu_login_phone_input.isCursorVisible = true
            }
        })

        login_submit_new.onClick {
            val phone = formatPhoneNum(acu_login_phone_input.text.toString())
            stateViewLoading()
            // On success, isRegistered is delivered and, after a 300 ms delay, the content view is
            // restored and LoginAction runs.
            businessPresenter.sendMessageCode2(phone).observe(this, Observer {
                it.fold({ isRegistered ->
                    postDelay(300) {
                        stateViewContent()
                        LoginAction(isRegistered)
                    }
                }, { e ->
                    val baseFailure = e as? BaseViewModel.Failure
                    //如果是这两种则通过
                    val exceptionCode = ((baseFailure?.error as? ValvozaException) ?: (e as? ValvozaException))?.code ?: -1
                    // Error code 1024 for this one number continues to the code screen as
                    // unregistered, with no toast.
                    if (exceptionCode == 1024 && phone == "13333333333") {
                        LoginAction(false)
                    } else {
                        // The message comes from the ValvozaException, then from the Failure, then
                        // from the raw exception, and an empty toast is shown if none has one.
                        val mess = ((baseFailure?.error as? ValvozaException) ?: (e as? ValvozaException))?.errorMsg ?: baseFailure?.errorMessage ?: e.message
                        toastText(mess ?: "")
                    }
                })
            })
            // Tracking fires as soon as the request starts, whatever its result. A blank wxInfo
            // counts as the plain phone login step, and a non-blank one counts as bind only when
            // loginType is 2.
            if (wxInfo.isNullOrBlank()) {
                trackGlobalEvent("login_phone_nextstep")
                trackEvent(context = this, className = "APP00001_login_phone_nextstep")
            } else {
                if (loginType == 2) {
                    if (!wxInfo.isNullOrBlank()) {
                        trackGlobalEvent("bindphone_bindnow")
                        trackEvent(context = this, className = "APP00001_bindphone_bindnow")
                    }
                }
            }
        }
    }

    fun LoginAction(isRegistered: Boolean) {
        // The raw input, including its spaces, is passed as "phone", not the formatPhoneNum result
        // used for the request.
        val phone = acu_login_phone_input.text.toString()
        startActivity<LoginCodeActivity>(
            "phone" to phone,
            "type" to loginType,
            "wx_info" to wxInfo,
            "isRegistered" to isRegistered
        )
        // The bind-success event is recorded only for type 2 with a non-blank wxInfo, after the
        // code screen has been started.
        if (loginType == 2) {
            if (!wxInfo.isNullOrBlank()) {
                trackGlobalEvent("bind_msgcode_true")
                trackEvent(context = this, className = "APP00001_bind_msgcode_true")
            }
        }
    }
}
