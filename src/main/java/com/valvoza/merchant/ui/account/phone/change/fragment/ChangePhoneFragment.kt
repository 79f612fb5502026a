/*
 * Drives a screen where the user enters a new phone number, requests an SMS code for it and
 * submits the code to change the account's phone number. The view's own fields are read straight
 * from the view on each use, while a VerifyCodeComponent manages the SMS-code field, the send
 * button, the confirm button and the countdown. The send and confirm clicks pass the region and
 * the space-stripped number to an activity-scoped PhoneChangePresenter, and its changeState drives
 * loading, the countdown and toasts. A second activity-scoped LoginPageController supplies the
 * selected nation code, which sets the number's length rule and the confirm button's enabled
 * state.
 */
package com.valvoza.merchant.ui.account.phone.change.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.hideSoftKeyboard
import app.ext2.observeNoStick
import app.ext2.observeWith
import app.ext2.onClick
import app.ext2.toast
import com.valvoza.base.tools.view.observeTextChange
import com.valvoza.merchant.core.ui.search.ClearableEditText
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.ui.account.AccountResources
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.fragment.login.applyFillBlank
import com.valvoza.merchant.ui.account.nation.NationController
import com.valvoza.merchant.ui.account.nation.NationDialog
import com.valvoza.merchant.ui.account.phone.change.presenter.PhoneChangePresenter
import com.valvoza.merchant.ui.account.phone.component.VerifyCodeComponent
import kotlinx.coroutines.launch

class ChangePhoneFragment : BaseTitleFragment() {

    /**
     * Created in initData; onDestroy calls stopTimer on it, so initData must have run before the
     * fragment is destroyed.
     */
    private lateinit var verifyCodeComponent: VerifyCodeComponent

    override fun initData() {
        super.initData()

        AnalyticsTracker.trackPage("mine#mine_iphonechange_page")

        // The setup order matters: the component must exist before initView and initObservers,
        // because their listeners call updateVerifyState, which uses it.
        verifyCodeComponent = VerifyCodeComponent(
            requireView().findViewById<ClearableEditText>(AccountResources.ViewIds.inputSmsCode),
            requireView().findViewById<TextView>(AccountResources.ViewIds.getVcbtn),
            requireView().findViewById<ShapeTextView>(AccountResources.ViewIds.confirm),
            {
                // Tells the component whether the number is usable, using the same rule as
                // updateVerifyState. For "+86" the raw text must be exactly 13 characters,
                // counting any spaces. For other codes any non-empty text passes.
                if (requireView().findViewById<TextView>(AccountResources.ViewIds.nationCode).text.toString() == "+86") {
                    requireView().findViewById<ClearableEditText>(AccountResources.ViewIds.newPhone).text.toString().length == 13
                } else {
                    !requireView().findViewById<ClearableEditText>(AccountResources.ViewIds.newPhone).text.isNullOrEmpty()
                }
            }
        )

        verifyCodeComponent.setOnSendClick {
            requireActivity().hideSoftKeyboard()
            verifyCodeComponent.clearInputFocus()
            // Spaces are stripped before the empty check, so a field holding only spaces gets the
            // toast. For example, "123 4567 8901" is sent as "12345678901".
            val phone = requireView().findViewById<ClearableEditText>(AccountResources.ViewIds.newPhone).text.toString().replace(" ", "")
            if (phone.isEmpty()) {
                toast("请输入正确手机号")
                return@setOnSendClick
            }
            showLoading()
            // Drops the first character of the displayed code, so "+86" is sent as "86".
            val region = requireView().findViewById<TextView>(AccountResources.ViewIds.nationCode).text.toString().substring(1)
            mPresenter.sendChangePhoneSmsCode(region, requireView().findViewById<ClearableEditText>(AccountResources.ViewIds.newPhone).text.toString().replace(" ", ""))
        }

        // Unlike the send click, this path does no empty check of its own.
        verifyCodeComponent.setOnVerifyClick {
            requireActivity().hideSoftKeyboard()
            verifyCodeComponent.clearInputFocus()
            showLoading()
            val region = requireView().findViewById<TextView>(AccountResources.ViewIds.nationCode).text.toString().substring(1)
            mPresenter.changePhone(region, requireView().findViewById<ClearableEditText>(AccountResources.ViewIds.newPhone).text.toString().replace(" ", ""), requireView().findViewById<ClearableEditText>(AccountResources.ViewIds.inputSmsCode).text.toString())
        }

        initView()
        initObservers()
    }

    /**
     * Called on every edit of the number and after each nation-code change. Confirm is enabled
     * only when the number passes its region's rule and the component reports the code input as
     * complete.
     */
    private fun updateVerifyState(text: CharSequence?) {
        // For +86 the number must be exactly 13 characters long, other regions only need a non-empty number
        if (requireView().findViewById<TextView>(AccountResources.ViewIds.nationCode).text.toString() == "+86") {
            if (text?.length == 13 && verifyCodeComponent.isInputComplete()) {
                verifyCodeComponent.enableVerifyBtn()
            } else {
                verifyCodeComponent.disableVerifyBtn()
            }
        } else {
            if (!text.isNullOrEmpty() && verifyCodeComponent.isInputComplete()) {
                verifyCodeComponent.enableVerifyBtn()
            } else {
                verifyCodeComponent.disableVerifyBtn()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        // The 13-character cap matches the default "+86" region; the weCodeLiveData observer swaps
        // it when the code changes.
        requireView().findViewById<ClearableEditText>(AccountResources.ViewIds.newPhone).filters = arrayOf(InputFilter.LengthFilter(13))
        requireView().findViewById<ClearableEditText>(AccountResources.ViewIds.newPhone).applyFillBlank()
        // The dialog receives the current code without its leading character. The trailing
        // callback is empty, and the weCodeLiveData observer dismisses the dialog.
        requireView().findViewById<TextView>(AccountResources.ViewIds.nationCode).onClick {
            lifecycleScope.launch {
                NationController.showDialog(
                    requireActivity(),
                    NationDialog(requireActivity(), LoginPageController.OriginPage.phonePwd, requireView().findViewById<TextView>(AccountResources.ViewIds.nationCode).text.toString().substring(1))
                ) {}
            }
        }

        requireView().findViewById<ClearableEditText>(AccountResources.ViewIds.newPhone).observeTextChange { text ->
            updateVerifyState(text)
        }

        // A second watcher on the same field, separate from the verify-state one: the text is bold
        // while non-empty and normal when cleared.
        requireView().findViewById<ClearableEditText>(AccountResources.ViewIds.newPhone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                if (s?.length == 0) {
                    requireView().findViewById<ClearableEditText>(AccountResources.ViewIds.newPhone).setTypeface(null, Typeface.NORMAL)
                } else {
                    requireView().findViewById<ClearableEditText>(AccountResources.ViewIds.newPhone).setTypeface(null, Typeface.BOLD)
                }
            }
        })
    }

    private fun initObservers() {
        mPresenter.changeState.observeNoStick(this) {
            if (it.isLoading()) showLoading() else hideLoading()

            // While a countdown is running, no state may restart or reset the send button.
            // Otherwise a state flagged for reset restores the button, and any other state starts
            // the countdown.
            if (!verifyCodeComponent.isCounting()) {
                if (it.shouldResetSendBtn()) {
                    verifyCodeComponent.resetSendBtn()
                } else {
                    verifyCodeComponent.startCountdown()
                }
            }

            it.toastMessage()?.run { toast(this) }
        }

        // Handles each nation-code value from the shared controller: it applies the length rule,
        // dismisses the dialog, shows the code and re-checks the confirm button.
        loginPresenter.weCodeLiveData.observeWith(this) {
            if (it == "+86") {
                val text = requireView().findViewById<ClearableEditText>(AccountResources.ViewIds.newPhone).text.toString()
                // A new InputFilter limits only later input, so text already longer than 13
                // characters is cut here before the cap is restored.
                if (text.length > 13) requireView().findViewById<EditText>(AccountResources.ViewIds.newPhone).setText(text.substring(0, 13))
                requireView().findViewById<ClearableEditText>(AccountResources.ViewIds.newPhone).filters = arrayOf(InputFilter.LengthFilter(13))
            } else {
                // An empty filter array removes the length limit for regions other than "+86".
                requireView().findViewById<ClearableEditText>(AccountResources.ViewIds.newPhone).filters = arrayOf()
            }
            NationController.dismissDialog()
            requireView().findViewById<TextView>(AccountResources.ViewIds.nationCode).text = it
            updateVerifyState(requireView().findViewById<ClearableEditText>(AccountResources.ViewIds.newPhone).text)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the activity-scoped code so the next use of this screen starts from "+86" instead
        // of the last selected region.
        loginPresenter.weCodeLiveData.value = "+86"
        verifyCodeComponent.stopTimer()
    }

    /**
     * Scoped to the activity, so this instance is shared with other screens of the same activity;
     * it is created on first access, which must happen while the fragment is attached.
     */
    private val loginPresenter by lazy {
        ViewModelProvider(requireActivity())[LoginPageController::class.java]
    }
    private val mPresenter by lazy {
        ViewModelProvider(requireActivity())[PhoneChangePresenter::class.java]
    }

    override fun getLayoutId(): Int {
        return AccountResources.LayoutIds.fragment_change_phone
    }

    /**
     * Shown as the screen title.
     */
    override val title = "更换手机号"
}
