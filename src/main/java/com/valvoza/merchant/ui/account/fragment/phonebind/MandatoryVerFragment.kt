/*
 * Runs the screen where a user types an SMS code to bind a phone number, with phone, nationCode
 * and loginAction read from the fragment arguments. initData wires the listeners first. It then
 * shows the formatted number, clears and focuses the code cells and starts the resend countdown.
 * Each edit in a code cell re-runs the enable check for the complete button. Pressing complete
 * joins the cells into one code and binds it through the activity-scoped LoginPageController,
 * taking the QQ path when loginAction is "qq".
 */
package com.valvoza.merchant.ui.account.fragment.phonebind

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.valvoza.app.ui.common.api.service.analytics.trackEvent
import com.valvoza.base.tools.exception.ErrorMessageUtil
import app.ext2.argument
import app.ext2.colorOf
import com.valvoza.base.tools.ext.fitStatusBar
import app.ext2.onClick
import app.ext2.toast
import com.valvoza.base.tools.string.formatPhone
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.base.ui.view.onBackClick
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.AccountResources
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentMandatoryVerBinding
import com.valvoza.merchant.ui.account.fragment.associate.controller.AssociateController
import com.valvoza.merchant.ui.account.view.VerifyLoginController
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class MandatoryVerFragment : BaseBindingFragment<AcuFragmentMandatoryVerBinding>() {
    // Enables the complete button only when no code cell is blank
    private val loginEnableFlow = flow<Unit> {
        var isEnable = true
        mBinding.cvv.children.forEach { view ->
            val editText = (view as? EditText)
            val content = editText?.text
            if (content?.isBlank() == true) {
                isEnable = false
                return@forEach
            }
        }
        val alpha = if (isEnable) 1f else 0.4f
        mBinding.stvComplete.isEnabled = isEnable
        mBinding.stvComplete.alpha = alpha
    }

    private fun checkComplete() {
        // Each call launches its own coroutine in the fragment's lifecycle scope, so one check
        // runs per text change.
        lifecycleScope.launch {
            loginEnableFlow.collect(CheckCompleteCollector())
        }
    }

    /**
     * Read from the arguments on every access. A missing value throws IllegalStateException rather
     * than yielding null.
     */
    private val phone: String
        get() = argument<String>("phone") ?: error("phone must not be null")
    private val loginAction: String
        get() = argument<String>("loginAction") ?: error("loginAction must not be null")
    private val nationCode: String
        get() = argument<String>("nationCode") ?: error("nationCode must not be null")

    private val presenter: LoginPageController by lazy {
        // Scoped to the activity, so this fragment shares the controller instance with other
        // fragments of the same activity.
        ViewModelProvider(requireActivity())[LoginPageController::class.java]
    }

    override fun isStateViewDefaultLoading(): Boolean = false

    override fun initData() {
        super.initData()
        fitStatusBar(mBinding.contentLayout)
        bindEvents()
        initViewOf()
    }

    private fun bindEvents() {
        mBinding.titleBar.onBackClick { presenter.navigateBack() }
        mBinding.stvComplete.onClick {
            trackEvent("login#bind_phone_page", "绑定手机")
            lifecycleScope.launch { realMandatory() }
        }
        mBinding.cvv.children.forEach { view ->
            val editText = (view as? EditText) ?: return@forEach
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    checkComplete()
                }
            })
        }
        // Runs once after the watchers are attached, so the button reflects the cells' state
        // before any typing.
        checkComplete()
    }

    private suspend fun realMandatory() {
        val inputString = StringBuffer()
        mBinding.cvv.children.forEach {
            // Every child is cast to EditText, so any other kind of child here throws
            // ClassCastException.
            val editText = (it as EditText)
            inputString.append(editText.text)
        }
        if (loginAction != "qq") {
            // A non-null result counts as an error and goes to AssociateController. A null result
            // means success, which shows the toast and finishes through the login check.
            presenter.bindPhone(phone, inputString.toString(), nationCode)
                ?.also { AssociateController.responseError(it) }
                ?: run {
                    toast("已绑定手机号")
                    presenter.finishWithLoginCheck()
                }
        } else {
            // Without QQ info the bind is skipped and no message is shown.
            val info = presenter.getQQInfo() ?: return
            presenter.qqBindPhone(
                phone,
                inputString.toString(),
                info.token,
                info.openId,
                "",
                nationCode
            )?.also { AssociateController.responseError(it) } ?: run {
                toast("已绑定手机号")
                presenter.finishWithLoginCheck()
            }
        }
    }

    private fun initViewOf() {
        mBinding.tvPhone.text = formatPhone(phone, nationCode == "86")
        mBinding.cvv.reset()
        mBinding.cvv.requestFocus()
        VerifyLoginController.timer(mBinding.tvCodeTip, {
            // While counting down the tip is not clickable
            setTextColor(context.colorOf(AccountResources.ColorIds.timerCounting))
            onClick { }
        }) {
            text = "重发验证码"
            setTextColor(context.colorOf(AccountResources.ColorIds.timerResend))
            onClick {
                // Re-running initViewOf clears and refocuses the cells and starts a new countdown
                // before the code request is sent.
                initViewOf()
                lifecycleScope.launch {
                    val error = presenter.sendCode(phone, nationCode)
                    // A null result from sendCode means the code was sent.
                    if (error == null) {
                        toast("短信验证码已发送，请注意查收")
                    } else {
                        // Falls back from the ValvozaException message, to the failure content, to
                        // the throwable message, then to an empty string.
                        val errorMsg = ErrorMessageUtil.getErrorMessage(error).ifEmpty { null } ?: run {
                            val failure = error as? BaseViewModel.Failure
                            // The throwable inside a Failure is checked before the error itself,
                            // so a ValvozaException is found whether wrapped or bare. For example,
                            // a Failure with content "x" and a non-Valvoza throwable yields "x".
                            val valvozaException = (failure?.throwable as? ValvozaException) ?: (error as? ValvozaException)
                            valvozaException?.errorMsg ?: failure?.content ?: error.message ?: ""
                        }

                        toast(errorMsg)
                    }
                }
            }
        }
    }
}
