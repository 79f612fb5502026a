/*
 * Shows the current account's phone number in masked form and lets the user either close the
 * dissociation dialog or go on to the verification-code step. The phone is read and masked again
 * both in initData and each time the fragment is shown after being hidden, so the text follows any
 * change to the account's phone. Both clicks are passed to AssociateController, which handles the
 * dialog navigation.
 */
package com.valvoza.merchant.ui.account.fragment.associate

import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
import com.valvoza.base.tools.ext.PersistentValue
import app.ext2.onSingleClick
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.base.tools.view.expandClickArea
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentDisassociateConfirmPhoneBinding
import com.valvoza.merchant.ui.account.fragment.associate.controller.AssociateController
import com.valvoza.merchant.ui.account.nation.LastLoginData

class DisAssociatePhoneFragment :
    BaseBindingFragment<AcuFragmentDisassociateConfirmPhoneBinding>() {

    private var pendingRefresh = false
    private val mPresenter by lazy {
        ViewModelProvider(requireActivity()).get(LoginPageController::class.java)
    }
    private var lastTimeLoginInfo: LastLoginData by PersistentValue(
        "pp-account-ui-lastTimeLoginPswPhone-opt",
        LastLoginData("", ""),
        LastLoginData::class.java
    )

    /**
     * Opts out of the default loading state, since the phone comes from locally held account data
     * in refreshPhoneUi and there is nothing to wait for.
     */
    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }

    override fun initData() {
        viewEvent()
        refreshPhoneUi()
    }

    /**
     * Refreshes only when the fragment becomes visible, not when it is hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshPhoneUi()
        }
    }

    private fun viewEvent() {
        mBinding.ivClose.apply {
            onSingleClick {
                AssociateController.closeDialog()
            }
            expandClickArea()
        }

        mBinding.stvSend.onSingleClick {
            //显示输入验证码页面
            val currentPhone = CharacterManager.getPhone()
            val currentCountryCode = CharacterManager.nationCode

            AssociateController.showCodeInputPage(currentPhone, currentCountryCode)
        }
    }

    private fun refreshPhoneUi() {
        KeyboardUtils.hideSoftInput(requireActivity())
        // The masking style depends on whether the consumer account's nation code is exactly "86".
        // This value comes from ConsumerAccountManager, while the send button takes its code from
        // CharacterManager.nationCode.
        val maskPhone = StringUtils.maskPhone(
            getCurrentPhone(),
            ConsumerAccountManager.instance.nation_code == "86"
        )
        mBinding.tvPhone.text = maskPhone
    }

    private fun getCurrentPhone(): String {
        return CharacterManager.getPhone()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
