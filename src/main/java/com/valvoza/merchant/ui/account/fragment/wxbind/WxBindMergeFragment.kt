/*
 * Shows the account-merge page of the WeChat binding popup and runs the merge when the user
 * accepts. The merge button makes two suspend calls in a fixed order on the activity-shared
 * LoginPageController: oldAccountUpgradeForWechat with the stored WeChat openId, phone and nation
 * code, then mergeAccount. The first call to return an error stops the sequence and shows a toast.
 * The cancel button only tracks the choice and closes the popup through WxBindAccountController.
 */
package com.valvoza.merchant.ui.account.fragment.wxbind

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.applyBold
import app.ext2.onClick
import app.ext2.showToast
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.merchant.core.account.business.BusinessAccountManager
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentWxBindMergeBinding
import kotlinx.coroutines.launch

/**
 * 微信绑定合并账号页
 */
class WxBindMergeFragment : BaseBindingFragment<AcuFragmentWxBindMergeBinding>() {

    private var merged = false

    /**
     * Obtained from the host activity's ViewModelProvider, so this is the same controller instance
     * other pages of the activity use. Its wxCodeInfo must already be set before the merge button
     * is tapped, because it is read with !! and would throw if null.
     */
    private val mPresenter: LoginPageController by lazy {
        ViewModelProvider(requireActivity()).get(LoginPageController::class.java)
    }

    /**
     * Read again from ConsumerAccountManager on every access rather than cached, so it reflects
     * the current account info at the moment of the call.
     */
    private val phoneName: String?
        get() = ConsumerAccountManager.accountInfo2.phone_name

    private fun trackMergeResult(merge: Boolean) {
        // Both buttons report here, but an event is sent only when the pending token equals this
        // page key. Any other token sends nothing.
        if (WxBindAccountController.pendingToken == "study#my_study_page") {
            AnalyticsTracker.track(
                "study#my_study_page",
                if (merge) "账号已注册示例平台-合并" else "账号已注册示例平台-取消",
            )
        }
    }

    override fun isStateViewDefaultLoading(): Boolean = false

    override fun initData() {
        bindClickEvents()
        initTitle()
    }

    private fun bindClickEvents() {
        mBinding.stvMerge.onClick {
            trackMergeResult(merge = true)
            // With merged true, a tap only closes the popup and makes no network call.
            if (merged) {
                WxBindAccountController.dismissPopup()
            } else {
                // Runs in the fragment's lifecycleScope, so the pending calls are cancelled when
                // that lifecycle is destroyed.
                lifecycleScope.launch {
                    // A null result means success. Any non-null result is handled below and
                    // returns before mergeAccount runs, so the merge is never attempted after a
                    // failed upgrade.
                    val error = mPresenter.oldAccountUpgradeForWechat(
                        phoneName,
                        accountId = BusinessAccountManager.currentAccount().b_user_id,
                        mPresenter.wxCodeInfo!!.openId, mPresenter.wxCodeInfo!!.phone,
                        mPresenter.wxCodeInfo!!.nationCode
                    )
                    if (error != null) {
                        val failure = error as? BaseViewModel.Failure
                        // For example, a Failure wrapping a ValvozaException yields that
                        // exception, a bare ValvozaException yields itself, and any other error
                        // yields null.
                        val userError =
                            ((failure?.exception) as? ValvozaException) ?: (error as? ValvozaException)
                        // The message comes first from a ValvozaException (wrapped in a Failure or
                        // thrown directly), then the Failure content, then the plain message, and
                        // is empty if all are null.
                        val msg = userError?.errorMsg ?: failure?.content ?: error.message.orEmpty()
                        showToast(msg)
                        return@launch
                    }
                    // The "merged" toast shows and the popup closes only if this second call
                    // returns no error; otherwise its message is shown and the popup stays open.
                    val merchantError =
                        mPresenter.mergeAccount(mPresenter.wxCodeInfo!!.phone, mPresenter.wxCodeInfo!!.nationCode)
                    if (merchantError == null) {
                        showToast("账号已合并")
                        WxBindAccountController.dismissPopup()
                    } else {
                        val mergeFailure = merchantError as? BaseViewModel.Failure
                        val mergeUserError = ((mergeFailure?.exception) as? ValvozaException)
                            ?: (merchantError as? ValvozaException)
                        showToast(
                            mergeUserError?.errorMsg ?: mergeFailure?.content ?: merchantError.message.orEmpty()
                        )
                    }
                }
            }
        }
        mBinding.stvCancel.onClick {
            // The cancel choice is tracked before the popup closes, and no controller call is
            // made.
            trackMergeResult(merge = false)
            WxBindAccountController.dismissPopup()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initTitle() {
        mBinding.tvTitle.applyBold()
    }
}
