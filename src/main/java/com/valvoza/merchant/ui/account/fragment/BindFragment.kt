/*
 * Runs a screen that binds a phone number, verified by an SMS code, either to a character or to a
 * user account. Which one depends on the fromRegister argument. The work is delegated to a
 * LoginPageController that is scoped to the activity. initData wires back handling and input
 * watchers. The code button sends a code and then starts a 60-second countdown. The login button
 * calls one of two bind methods, and any failure goes to responseBusinessBind, which picks a
 * dialog or a toast by error code. operateRes records a successful character bind and is passed on
 * each onBack call.
 */
package com.valvoza.merchant.ui.account.fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.ext2.argument as fragmentArgument
import app.ext2.onClick as setClickListener
import app.ext2.fitStatusBar as setPadding
import app.ext2.setVisible
import app.ext2.string
import app.ext2.toastText
import app.analytics.trackEvent
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.tools.ext.setupKeyboardNavigation
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.ext.showDialog
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentBindBinding
import com.blankj.utilcode.util.RegexUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import ui.gesture.setOnBackClick

class BindFragment : BaseBindingFragment<AcuFragmentBindBinding>() {
    override fun initData() {
        setPadding(mBinding.contentLayout)
        applyTextSizeChange(mBinding.phoneInput)
        applyTextSizeChange(mBinding.codeInput)
        // fromInnerModule defaults to true when the argument is missing. In inner mode only the
        // title bar back calls onBackClick, and the system back button keeps its default
        // behaviour. Otherwise both the title bar and system back report operateRes through
        // onBack.
        if (fromInnerModule) {
            mBinding.titleBar.setOnBackClick {
                mPresenter.onBackClick()
            }
        } else {
            mBinding.titleBar.setOnBackClick {
                mPresenter.onBack(operateRes)
            }
            // Passing the fragment as owner ties the callback to its lifecycle, so it stops
            // intercepting back once the fragment is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(
                this@BindFragment
            ) {
                mPresenter.onBack(operateRes)
            }
        }

        // The final IME action on the last input clicks the login button, so the keyboard submit
        // takes exactly the same path as a tap.
        activity?.setupKeyboardNavigation(
            listOf(mBinding.phoneInput, mBinding.codeInput)
        ) {
            mBinding.login.performClick()
        }

        mBinding.phoneInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The tip shows only for non-blank input that does not start with "1" and is also
                // rejected by RegexUtils.isMobileSimple; empty input hides it.
                mBinding.errorTip.setVisible(!mBinding.phoneInput.text.isNullOrBlank() && !mBinding.phoneInput.text!!.startsWith("1") && !RegexUtils.isMobileSimple(mBinding.phoneInput.text))
            }

        })

        // The phone input ends up with three watchers: the size watcher, the error-tip watcher
        // above and this one.
        mBinding.phoneInput.addTextChangedListener(
            PhoneTextWatcher(this@BindFragment)
        )
        mBinding.codeInput.addTextChangedListener(
            CodeTextWatcher(this@BindFragment)
        )
        // Only blankness is checked here, so a number that shows the error tip can still request a
        // code.
        mBinding.getCode.setClickListener {
            if (mBinding.phoneInput.text.isNullOrBlank()) {
                toastText("手机号为空")
                return@setClickListener
            }
            lifecycleScope.launch {
                // fromRegister defaults to true, so a fragment without that argument sends a
                // register code instead of a bind code.
                val res = if (!fromRegister) {
                    mPresenter.sendBindCode(mBinding.phoneInput.text.toString())
                } else {
                    mPresenter.sendRegisterCode(mBinding.phoneInput.text.toString())
                }
                // A null result means success; any non-null result is treated as a Throwable
                // describing the failure.
                if (res != null) {
                    // The ValvozaException may arrive wrapped as a Failure's cause or directly. The
                    // message falls back from its errorMsg to the Failure message, then the
                    // Throwable message, then an empty string.
                    val exception =
                        ((res as? BaseViewModel.Failure)?.cause as? ValvozaException
                                ?: res as? ValvozaException)
                    toastText(
                        exception?.errorMsg ?: (res as? BaseViewModel.Failure)?.message
                        ?: res.message ?: ""
                    )
                    return@launch
                }
                toastText("验证码已发送")
                mBinding.codeInput.requestFocus()
                // lifecycleScope is passed so the countdown is cancelled along with the fragment's
                // lifecycle.
                timer(mBinding.getCode, lifecycleScope)
            }
        }

        mBinding.login.setClickListener {
            activity?.hideSoftKeyboard()
            lifecycleScope.launch {
                // The bind path uses CharacterManager.theLastTimeCharacter and shows no loading
                // state, unlike the register path below.
                if (!fromRegister) {
                    val res =
                        mPresenter.bindPhoneToCharacter(phone, code, CharacterManager.theLastTimeCharacter)
                    if (res == null) {
                        trackEvent(
                            "APP00001_bind_phone",
                            "visit_source" to "个人中心绑定",
                            "success" to "是"
                        )
                        // operateRes is set before onBack so the controller sees success, and any
                        // later back press also reports true.
                        operateRes = true
                        mPresenter.onBack(operateRes)
                        return@launch
                    }
                    trackEvent(
                        "APP00001_bind_phone",
                        "visit_source" to "个人中心绑定",
                        "success" to "否"
                    )
                    responseBusinessBind(res)
                    return@launch
                }
                stateViewLoading()
                // userInfo must already be set on the controller; the !! throws if it is null.
                val res = mPresenter.bindPhoneToUser(
                    mPresenter.userInfo!!.accessToken, mPresenter.userInfo!!.openid, phone, code
                )
                // Content is restored before branching, so the loading state is cleared on both
                // success and failure.
                stateViewContent()
                trackEvent(
                    "APP00001_bind_phone",
                    "visit_source" to "机构绑定绑定",
                    "success" to if (res == null) "是" else "否"
                )
                if (res == null) {
                    mPresenter.onBindSuccess()
                    return@launch
                }
                responseBusinessBind(res)
            }
        }

    }

    /**
     * Scoped to the activity, so the same controller instance is shared with other fragments of
     * that activity. The lazy first access must happen while attached, because requireActivity
     * throws otherwise.
     */
    private val mPresenter by lazy {
        ViewModelProviders.of(requireActivity()).get(LoginPageController::class.java)
    }

    /**
     * The loading view is off by default and is only shown explicitly around the user bind call.
     */
    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }

    /**
     * Both getters assume the EditText text is non-null; the !! throws otherwise.
     */
    private val code: String
        get() = mBinding.codeInput.text!!.toString()

    private val phone: String
        get() = mBinding.phoneInput.text!!.toString()

    private val fromRegister: Boolean
        get() = fragmentArgument("fromRegister") ?: true

    private val fromInnerModule: Boolean
        get() = fragmentArgument("inner") ?: true

    /**
     * Error code -1012 with fromRegister true shows a dialog. With fromRegister false it falls
     * back to the same toast as the default case. Code -1000 always shows the registered-number
     * dialog. For example, a Failure whose cause is a ValvozaException with errorCode -1012, on
     * the register path, opens the first dialog.
     */
    private fun responseBusinessBind(res: Throwable) {
        val exception =
            ((res as? BaseViewModel.Failure)?.cause as? ValvozaException
                    ?: res as? ValvozaException)
        // An error with no ValvozaException maps to -1 and falls through to the plain toast.
        when (exception?.errorCode ?: -1) {
            -1012 -> {
                if (fromRegister) {
                    // The accept action clears both inputs and refocuses the phone field for a new
                    // number. Cancel switches to home and then login, in that order.
                    showDialog(
                        this@BindFragment,
                        subContent = string(R.string.acu_bind_pbone_dialog_content),
                        cancelTitle = string(R.string.acu_bind_pbone_dialog_confirm),
                        acTitle = string(R.string.acu_bind_pbone_dialog_deny),
                        acCallback = {
                            mBinding.phoneInput.setText("")
                            mBinding.codeInput.setText("")
                            mBinding.phoneInput.requestFocus()
                        },
                        cancelCallback = {
                            mPresenter.switchPage(LoginPageController.Page.home)
                            mPresenter.switchPage(LoginPageController.Page.login)
                        }
                    )
                    return
                }
                toastText(
                    exception?.errorMsg ?: (res as? BaseViewModel.Failure)?.message
                    ?: res.message ?: ""
                )
            }
            -1000 -> {
                // The cancel button leads to the code login, again by switching to home first and
                // then login.
                showDialog(
                    this@BindFragment,
                    cancelTitle = "验证码登录",
                    acTitle = "取消",
                    acCallback = bindCancelCallback,
                    cancelCallback = {
                        mPresenter.switchPage(LoginPageController.Page.home)
                        mPresenter.switchPage(LoginPageController.Page.login)
                    },
                    content = "该手机号已注册",
                    subContent = "请使用验证码登录"
                )
            }
            else -> {
                toastText(
                    exception?.errorMsg ?: (res as? BaseViewModel.Failure)?.message
                    ?: res.message ?: ""
                )
            }
        }
    }

    /**
     * The button is disabled at once, but its text only changes after the first one-second delay.
     * Each tick decrements time and then emits, and the collector reads that shared variable.
     * Example: after 1s time is 59 and the button shows "59s". After the 60th emission time is 0,
     * so the else branch restores the enabled style and text.
     */
    private fun timer(tv: TextView, scope: LifecycleCoroutineScope) {
        var time = 60
        tv.isEnabled = false
        scope.launch {
            flow {
                while (time > 0) {
                    delay(1000)
                    time--
                    emit(Unit)
                }
            }.collectLatest {
                if (time != 0) {
                    tv.text = "${time}s"
                    tv.setBackgroundResource(R.drawable.acu_shape_code_text_disable)
                    tv.setTextColor(ContextCompat.getColor(tv.context, R.color.acu_999999))
                    return@collectLatest
                }
                tv.setBackgroundResource(R.drawable.acu_shape_code_text_enable)
                tv.text = "获取验证码"
                tv.isEnabled = true
                tv.setTextColor(ContextCompat.getColor(tv.context, R.color.acu_82AB1D))
            }
        }
    }

    /**
     * The flow is cold, so its body runs each time it is collected, not at construction. It emits
     * nothing and only sets the login button's state. Example: with either input blank, enable is
     * false and alpha is 0.4.
     */
    val loginEnable: Flow<Unit> = flow {
        val enable = !mBinding.phoneInput.text.isNullOrBlank() && !mBinding.codeInput.text.isNullOrBlank()
        val alpha = if (enable) 1f else 0.4F
        mBinding.login.isEnabled = enable
        mBinding.login.alpha = alpha
    }

    private fun applyTextSizeChange(tv: TextView) {
        tv.addTextChangedListener(TextSizeWatcher(tv))
    }

    /**
     * Starts false and becomes true only after a successful character bind, the one value passed
     * to onBack.
     */
    private var operateRes = false

}
