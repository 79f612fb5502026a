/*
 * Drives a login screen that signs in with a phone number and a verification code through an
 * activity-scoped LoginPageController. The get-code button asks the controller to send a code, and
 * the login button calls loginWithCode. Each call returns null on success or an error object,
 * which is unwrapped into a toast. Edits to either input rerun loginEnable to toggle the login
 * button. The phone number from the last successful login is kept in a persisted preference and
 * restored into the input at the end of initData.
 */
package com.valvoza.merchant.ui.account.fragment.login

import android.annotation.SuppressLint
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.ext2.MmkvPropertyDelegate as Pref
import com.valvoza.base.tools.ext.hideSoftKeyboard
import app.ext2.onClick
import com.valvoza.base.tools.ext.setupKeyboardNavigation
import app.ext2.toastText
import app.text.strings.nonBlankOrNull
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentLoginCodeBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class LoginPhoneFragment : BaseBindingFragment<AcuFragmentLoginCodeBinding>() {

    /**
     * Fetched from the activity's ViewModel store, so every fragment of the same activity shares
     * this instance; it is resolved only on first use.
     */
    private val mPresenterLazy: Lazy<LoginPageController> = lazy {
        ViewModelProviders.of(requireActivity()).get(LoginPageController::class.java)
    }
    private val mPresenter by mPresenterLazy

    private val lastLoginPhonePref = Pref("app-account-ui-lastTimeLoginCodePhone", "", String::class.java)
    private var lastTimeLoginPhone by lastLoginPhonePref
    /**
     * Spaces are stripped, so "138 0000 0000" is sent as "13800000000".
     */
    private fun getPhone() = mBinding.phoneInput.text.toString().replace(" ", "")
    private fun getCode() = mBinding.codeInput.text!!.toString()

    @SuppressLint("SetTextI18n")
    override fun initData() {
        mBinding.getCode.onClick {
            val phone = getPhone()
            // Only blankness is checked here; the format is left to the controller.
            if (phone.isBlank()) {
                "手机号为空".toastText()
                return@onClick
            }
            lifecycleScope.launch {
                // A null result means the code was sent. Any non-null result is an error, and its
                // toast text is the first of: the ValvozaException display message, the Failure
                // error message, the throwable message, or an empty string.
                mPresenter.sendVerifyCode(getPhone())?.also {
                    // The ValvozaException may arrive wrapped as the cause of a Failure or as the
                    // error object itself.
                    val voErr = (it as? BaseViewModel.Failure)?.cause as? ValvozaException
                        ?: (it as? ValvozaException)
                    (voErr?.displayMessage() ?: (it as? BaseViewModel.Failure)?.errorMessage
                    ?: it.message ?: "").toastText()
                } ?: run {
                    "验证码已发送".toastText()
                    mBinding.codeInput.requestFocus()
                    // The countdown runs in the fragment's lifecycleScope, so it is tied to that
                    // scope.
                    mBinding.getCode.timer(lifecycleScope)
                }
            }
        }
        mBinding.phoneInput.applyTextSizeChange()
        mBinding.codeInput.applyTextSizeChange()
        mBinding.phoneInput.applyFillBlank()
        // The keyboard action on the last input goes through the same path as tapping the login
        // button.
        activity?.also { activity ->
            activity.setupKeyboardNavigation(listOf(mBinding.phoneInput, mBinding.codeInput)) {
                mBinding.login.performClick()
            }
        }
        // Each edit launches a fresh collection of the cold flow, which runs its body once and
        // recomputes the button state.
        mBinding.phoneInput.addTextChangedListener(afterTextChanged = {
            lifecycleScope.launch { loginEnable.collect() }
        })
        mBinding.codeInput.addTextChangedListener(afterTextChanged = {
            lifecycleScope.launch { loginEnable.collect() }
        })
        // Lets the controller push a phone number into the input; any exception from setting the
        // text or the focus is swallowed.
        mPresenter.phoneCallbacks().add {
            runCatching {
                mBinding.phoneInput.setText(it)
                mBinding.codeInput.requestFocus()
            }
        }
        mBinding.login.onClick {
            activity?.hideSoftKeyboard()
            lifecycleScope.launch {
                // The loading state covers the whole call, and stateViewContent runs after both
                // the success branch and the error branch.
                stateViewLoading()

                mPresenter.loginWithCode(getPhone(), getCode())?.also {
                    val voErr = (it as? BaseViewModel.Failure)?.cause as? ValvozaException
                        ?: (it as? ValvozaException)
                    (voErr?.displayMessage() ?: (it as? BaseViewModel.Failure)?.errorMessage
                    ?: it.message ?: "").toastText()
                } ?: run {
                    // The phone number is saved only after a successful login, before navigating.
                    lastTimeLoginPhone = getPhone()
                    mPresenter.navigate(
                        LoginPageController.Page.character,
                        "loginAction" to "phone"
                    )
                }
                stateViewContent()
            }
        }
        // Runs after the text listeners are attached, so restoring a number also refreshes the
        // login button state.
        lastTimeLoginPhone.nonBlankOrNull()?.also {
            mBinding.phoneInput.setText(it)
        }
    }

    // Login is enabled only when both the phone number and the code are filled in
    val loginEnable: Flow<Unit> = flow {
        // Emits nothing; collecting the flow only runs this body, which sets the button to enabled
        // with alpha 1 or to disabled with alpha 0.4.
        val enable = mBinding.phoneInput.text.isNullOrBlank().not() && mBinding.codeInput.text.isNullOrBlank().not()
        mBinding.login.isEnabled = enable
        val animateValue = if (enable) 1f else .4f
        mBinding.login.alpha = animateValue
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
