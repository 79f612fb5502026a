/*
 * Drives the phone-entry page of the associate dialog, where the user types a number, picks a
 * region and requests a code. Each text change launches a collection of loginEnableFlow, which
 * checks the input again and sets the send button's enabled state and alpha. The region label is
 * fed from the activity-scoped LoginPageController's errorLiveData. The label's "+"-free text goes
 * with the number to AssociateController for the nation list, the send request and the code page.
 * The shared fl_container is set to 560dp for the nation list and back to 320dp when this page
 * shows again.
 */
package com.valvoza.merchant.ui.account.fragment.associate

import android.text.Editable
import android.text.TextWatcher
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import ui.dpToPx
import app.ext2.observe
import app.ext2.onClick
import app.ext2.runDelayed
import com.valvoza.base.tools.ext.showSoftKeyboard
import com.valvoza.base.tools.view.expandClickArea
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentAssociateInputPhoneBinding
import com.valvoza.merchant.ui.account.fragment.associate.controller.AssociateController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class AssociatePhoneFragment : BaseBindingFragment<AcuFragmentAssociateInputPhoneBinding>() {
  private var inputFocusRequested = false

  /**
   * Scoped to the activity, so every fragment of that activity using this provider gets the same
   * controller instance.
   */
  private val loginController: LoginPageController by lazy {
    ViewModelProvider(requireActivity()).get(LoginPageController::class.java)
  }

  // Updates the send button's enabled state and alpha when collected.
  private val loginEnableFlow: Flow<Unit> = flow {
    val enabled = hasPhoneInput()
    // Blank text such as "   " counts as no input, giving a disabled button at 0.4 alpha.
    val alpha = if (enabled) 1f else 0.4f
    mBinding.stvSend.isEnabled = enabled
    mBinding.stvSend.alpha = alpha
  }

  override fun isStateViewDefaultLoading(): Boolean {
    return false
  }

  override fun initData() {
    bindViewEvents()
  }

  private fun hasPhoneInput(): Boolean {
    return mBinding.etInput.text.toString().isNotBlank()
  }

  private fun getRegionCode(): String {
    // Removes every "+", so "+86" becomes "86".
    return mBinding.tvRegion.text.toString().replace("+", "")
  }

  private fun bindViewEvents() {
    // Close
    mBinding.ivClose.onClick {
      AssociateController.closeDialog()
    }
    mBinding.ivClose.expandClickArea()

    // Region
    observe(loginController.errorLiveData, this) { region: String ->
      mBinding.tvRegion.text = region
    }
    mBinding.tvRegion.onClick {
      lifecycleScope.launch {
        if (KeyboardUtils.isSoftInputVisible(requireActivity())) {
          KeyboardUtils.hideSoftInput(requireActivity())
        }
        // Enlarged to 560dp before the nation list opens; showInputKeyboard shrinks it back to
        // 320dp.
        activity?.findViewById<FrameLayout>(R.id.fl_container)?.let { container ->
          val params = container.layoutParams
          params.height = container.dpToPx(560f)
          container.layoutParams = params
        }
        AssociateController.showNationListPage(getRegionCode())
      }
    }

    // Send code
    mBinding.stvSend.onClick {
      lifecycleScope.launch {
          // The code page opens only when sendCode returns true, and the number and region are
          // read again for it.
          if (AssociateController.sendCode(loginController, mBinding.etInput.text.toString(), getRegionCode())) {
              AssociateController.showCodeInputPage(mBinding.etInput.text.toString(), getRegionCode())
          }
      }
    }

    // Input change
    mBinding.etInput.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
      override fun afterTextChanged(s: Editable?) {
        lifecycleScope.launch {
          // The flow finishes after one pass, so each edit's coroutine ends right after updating
          // the button.
          loginEnableFlow.collect {}
        }
      }
    })
    // Setting empty text fires afterTextChanged once, so the button starts disabled at 0.4 alpha.
    mBinding.etInput.setText("")
  }

  private fun showInputKeyboard() {
    mBinding.etInput.requestFocus()
    // Puts the cursor after any existing text.
    mBinding.etInput.setSelection(mBinding.etInput.length())
    runDelayed(300L) { mBinding.etInput.showSoftKeyboard() }
    activity?.findViewById<FrameLayout>(R.id.fl_container)?.let { container ->
      val params = container.layoutParams
      params.height = container.dpToPx(320f)
      container.layoutParams = params
    }
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    if (!hidden) {
      // Each time this page becomes visible, focus the input and show the keyboard.
      showInputKeyboard()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
