/*
 * Shows the verification-code page of the WeChat binding popup for the current consumer account's
 * phone number. The page shows the nation code and formatted phone from ConsumerAccountManager.
 * The send button calls sendCode on the activity-shared LoginPageController. On success it shows a
 * toast and switches the popup to page one. On failure it shows the resolved message and stays on
 * this page.
 */
package com.valvoza.merchant.ui.account.fragment.wxbind

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.valvoza.base.tools.exception.ErrorMessageUtil
import com.valvoza.base.tools.ext.applyBold
import app.ext2.onClick
import app.ext2.showToast
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentWxBindPhoneBinding
import kotlinx.coroutines.launch

/**
 * 微信绑定手机验证码页
 */
class WxBindPhoneFragment : BaseBindingFragment<AcuFragmentWxBindPhoneBinding>() {

    private var codeSent = false

    private val mPresenter: LoginPageController by lazy {
        ViewModelProvider(requireActivity()).get(LoginPageController::class.java)
    }

    /**
     * Falls back to an empty string when nation_code is null, so the label then shows "+" directly
     * before the phone.
     */
    private val nationCode: String
        get() = ConsumerAccountManager.accountInfo2.nation_code ?: ""

    private val phoneName: String?
        get() = ConsumerAccountManager.accountInfo2.phone_name

    override fun isStateViewDefaultLoading(): Boolean = false

    override fun initData() {
        initView()
        bindSendClick()
    }

    private fun bindSendClick() {
        mBinding.stvSend.onClick {
            // When codeSent is true, the tap moves straight to page one without requesting another
            // code.
            if (codeSent) {
                WxBindAccountController.showPageOne()
            } else {
                lifecycleScope.launch {
                    // A null result means the code was sent.
                    val error = mPresenter.sendCode(phoneName, nationCode)
                    if (error != null) {
                        // ErrorMessageUtil's message wins. The ValvozaException, Failure content and
                        // plain message chain runs only when it returns null.
                        val msg = ErrorMessageUtil.message(error) ?: run {
                            val failure = error as? BaseViewModel.Failure
                            val userError =
                                ((failure?.exception) as? ValvozaException)
                                    ?: (error as? ValvozaException)
                            userError?.errorMsg ?: failure?.content ?: error.message.orEmpty()
                        }
                        showToast(msg)
                    } else {
                        showToast("验证码已发送")
                        // The switch to page one happens only on success, after the toast.
                        WxBindAccountController.showPageOne()
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        mBinding.tvTitle.applyBold()

        // The second argument is true only for nation code "86". For example, "852" or an empty
        // code passes false.
        mBinding.tvPhone.text =
            "+$nationCode ${StringUtils.formatPhone(phoneName, nationCode == "86")}"

        // Closing dismisses the whole popup without sending a code.
        mBinding.ivClose.onClick {
            WxBindAccountController.dismissPopup()
        }
    }
}
