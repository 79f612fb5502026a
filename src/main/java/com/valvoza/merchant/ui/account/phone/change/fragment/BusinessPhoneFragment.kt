/*
 * Shows the account's current phone number and, when the user taps change, a toast explaining why
 * the number cannot be changed in the app. onLazyLoad picks the reason text from the
 * BUSINESS_PHONE_CODE argument. initView then fills the phone label and attaches the click handler
 * that reads that text.
 */
package com.valvoza.merchant.ui.account.phone.change.fragment

import android.widget.TextView
import com.valvoza.base.tools.any.AnyUtils
import app.ext2.getArgument
import app.ext2.setOnClick
import app.ext2.showToast
import app.ext2.string
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.ui.account.AccountResources

/**
 * 更换手机号
 * 提示商家号无法在App更换原号码
 */
class BusinessPhoneFragment : BaseTitleFragment() {

    private lateinit var businessInfo: String

    /**
     * The nation code and phone name are read once, when the fragment is constructed, not on each
     * load.
     */
    private val nationCode: String = AnyUtils.nationCodeOf(ConsumerAccountManager.getAccountInfo2().nation_code)
    private val phoneName: String = ConsumerAccountManager.getAccountInfo2().phone_name

    override fun getLayoutId(): Int {
        return AccountResources.LayoutIds.fragment_business_phone
    }

    override val title = "当前手机号"

    override fun onLazyLoad() {
        super.onLazyLoad()
        // A missing argument becomes 0 and falls through to the fallback message; only -2012 and
        // -2010 get their own texts.
        businessInfo = when (getArgument<Int>("BUSINESS_PHONE_CODE") ?: 0) {
            -2012 -> "该手机号为商家帐号\n不支持在App更换"
            -2010 -> "该手机号涉及多项产品和服务\n暂不支持更换"
            else -> "未知异常，请咨询供应商"
        }
        // This call must come after businessInfo is assigned, because the click handler reads that
        // lateinit field.
        initView()
    }

    private fun initView() {
        requireView().findViewById<TextView>(AccountResources.ViewIds.currentPhone).text =
                String.format((string(AccountResources.StringResources.acu_account_cur_phone)),
                        nationCode,
                        StringUtils.formatPhone(phoneName, nationCode == "86")
                )

        requireView().findViewById<TextView>(AccountResources.ViewIds.phoneChange).setOnClick {
            businessInfo.showToast()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
