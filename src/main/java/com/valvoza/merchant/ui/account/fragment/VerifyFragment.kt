/*
 * Verifies the current account's phone by SMS code before a password is set. The fragment requests
 * the code and submits the input through the activity-scoped LoginPageController. Both back paths
 * leave through onBack(false).
 */
package com.valvoza.merchant.ui.account.fragment

import androidx.activity.addCallback
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.ext2.onClick
import app.ext2.toastText
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentVertifyBinding
import com.valvoza.merchant.ui.account.fragment.login.timer
import kotlinx.coroutines.launch
import ui.gesture.setOnBackClick

/**
 * 验证手机号：向当前账号的手机号发验证码，验证通过回成功。
 */
class VerifyFragment : BaseBindingFragment<AcuFragmentVertifyBinding>() {

    private val mPresenter by lazy {
        ViewModelProviders.of(requireActivity()).get(LoginPageController::class.java)
    }

    override fun isStateViewDefaultLoading() = false

    override fun initData() {
        // Read once at setup, so the label and the later verification both use this same number.
        val phone = CharacterManager.getPhone()
        mBinding.label2.text = "验证码将发送至 $phone"
        mBinding.titleBar.setOnBackClick { mPresenter.onBack(false) }
        requireActivity().onBackPressedDispatcher.addCallback(this) { mPresenter.onBack(false) }
        mBinding.getCode.onClick {
            lifecycleScope.launch {
                // sendCodeForSetPassword yields null on success and an error otherwise. also
                // returns its non-null receiver, so run executes only in the null case.
                mPresenter.sendCodeForSetPassword()?.also {
                    // Prefers the ValvozaException found either as a BaseViewModel.Failure's cause
                    // or as the error itself. Without one, the error's plain message is used.
                    val voErr = (it as? BaseViewModel.Failure)?.cause as? ValvozaException ?: (it as? ValvozaException)
                    (voErr?.displayMessage() ?: it.message ?: "").toastText()
                } ?: run {
                    "验证码已发送".toastText()
                    mBinding.codeInput.requestFocus()
                    // The timer starts on the button only after a successful send. A failed send
                    // leaves the button as it was.
                    mBinding.getCode.timer(lifecycleScope)
                }
            }
        }
        mBinding.login.onClick {
            lifecycleScope.launch {
                // The code is sent as typed, even when blank. Only a true result from
                // verifySetPassword leaves through onBack(true).
                if (mPresenter.verifySetPassword(phone, mBinding.codeInput.text.toString())) mPresenter.onBack(true)
            }
        }
    }
}
