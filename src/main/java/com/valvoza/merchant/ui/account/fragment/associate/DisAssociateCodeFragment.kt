/*
 * Runs a verification-code screen for removing an account association, built on a view binding.
 * When the fragment is shown again, initViews fills in the formatted phone number, clears and
 * focuses the code boxes, starts a resend countdown and asks the activity-scoped
 * LoginPageController to send a code. A TextWatcher on each code box re-runs the send-button
 * check, and the send button joins the boxes' text and passes it to
 * AssociateController.disAssociate. A null result there means success and leads to a confirm
 * dialog that logs out; any other result is shown as a toast.
 */
package com.valvoza.merchant.ui.account.fragment.associate

import android.text.Editable
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.EditText
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import app.ext2.argument
import ui.getColor
import app.ext2.onClick
import app.ext2.toast
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.base.tools.view.setTouchAlpha
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.base.ui.view.SimpleGestureListener
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.ext.showConfirmDialog
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.AccountResources
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentDisassociateInputCodeBinding
import com.valvoza.merchant.ui.account.fragment.associate.controller.AssociateController
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class DisAssociateCodeFragment : BaseBindingFragment<AcuFragmentDisassociateInputCodeBinding>() {

    private var firstCodeInput: EditText? = null

    /**
     * Obtained from the activity's ViewModelProvider, so every fragment of the same activity
     * shares this one controller instance.
     */
    private val loginController: LoginPageController by lazy {
        ViewModelProvider(requireActivity()).get(LoginPageController::class.java)
    }

    /**
     * Throws IllegalStateException if the argument is missing, so the fragment must be created
     * with "nation_code" set; getPhone has the same rule for "phone".
     */
    private fun getNationCode(): String {
        return argument<String>("nation_code") ?: error("nation_code must not be null")
    }

    private fun getPhone(): String {
        return argument<String>("phone") ?: error("phone must not be null")
    }

    /**
     * Joins the box texts in child order, so boxes holding "1", "2", "3" and "4" give "1234".
     * Every child of cvv is cast to EditText, so any other child type would throw
     * ClassCastException.
     */
    private suspend fun realDisAssociate() {
        val code = StringBuffer().apply {
            mBinding.cvv.children.iterator().forEach {
                append((it as EditText).text)
            }
        }.toString()
        AssociateController.disAssociate(code)?.let {
            // The error may arrive as a Failure wrapping a ValvozaException or as a ValvozaException
            // itself. Code 1 is reported as a wrong verification code.
            val xEx = ((it as? BaseViewModel.Failure)?.originalError() as? ValvozaException) ?: it as? ValvozaException
            // For any other error, the message comes from the exception's errorMessage, then from
            // the Failure's content, then from the throwable's message, and finally from an empty
            // string.
            if (xEx?.code == 1) {
                "验证码输入错误".toast()
            } else {
                (xEx?.errorMessage() ?: (it as? BaseViewModel.Failure)?.content ?: it.message ?: "").toast()
            }
        } ?: run {
            // Confirming the dialog hides the soft keyboard before logging out.
            requireActivity().showConfirmDialog("已解除关联", "账号已发生变化，请重新登录", false,
                confirmBtnText = "确认",
                onConfirmClick = {
                    KeyboardUtils.hideSoftInput(requireActivity())
                    CharacterManager.logout()
                })
        }
    }

    /**
     * Each call starts a new collection of the cold flow, so the check runs once per text change;
     * the flow emits nothing, so the coroutine ends as soon as the check is done.
     */
    private fun checkComplete() {
        lifecycleScope.launch {
            loginEnableFlow.collect {
            }
        }
    }

    // Enables the send button only while no code box is left blank.
    private val loginEnableFlow = flow<Unit> {
        mBinding.run {
            // Children that are not EditText count as filled, and an empty cvv makes all() return
            // true. A disabled button is drawn at alpha 0.4.
            cvv.children.all {
                (it as? EditText)?.text?.isNotBlank() ?: true
            }.let {
                with(mBinding.stvSend) {
                    val alpha = if (it) 1f else 0.4f
                    isEnabled = it
                    this.alpha = alpha
                }
            }
        }
    }

    /**
     * Only wires listeners here; view content is filled by initViews, which runs when the fragment
     * becomes visible again.
     */
    override fun initData() {
        bindViewEvents()
    }

    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(view?.context, object : SimpleGestureListener {
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                if (firstCodeInput?.text?.isNotBlank() == true) {
                    return true
                }
                return false
            }

            override fun onDoubleTap(e: MotionEvent?): Boolean {
                mBinding.cvv.children.forEach {
                    it.clearFocus()
                }
                return true
            }
        })
    }

    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }

    private fun bindViewEvents() {
        mBinding.run {
            mBinding.ivBack.run {
                onClick {
                    AssociateController.showPhoneInputPage()
                }
                setTouchAlpha()
            }
            // Runs in lifecycleScope, so the request is cancelled together with the fragment's
            // lifecycle.
            stvSend.onClick {
                lifecycleScope.launch {
                    realDisAssociate()
                }
            }
            cvv.children.forEach {
                (it as? EditText)?.run {
                    addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            checkComplete()
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    })
                }
            }
        }
        // Sets the button state for the current box contents before any edit happens.
        checkComplete()
    }

    private fun initViews() {
        mBinding.run {
            tvPhone.text = StringUtils.formatPhone(
                getPhone(),
                getNationCode() == "86"
            )
            cvv.reset()
            cvv.requestFocus()
            // While counting down, the tip gets an empty click handler, so taps do nothing. When
            // the countdown ends, the tip shows the resend text and a tap re-runs initViews, which
            // resets the boxes and sends a new code.
            AssociateController.timer(
                tvCodeTip,
                {
                    it.setTextColor(getColor(it, AccountResources.ColorIds.countdownText))
                    it.onClick { }
                },
                {
                    it.text = "重发验证码"
                    it.setTextColor(getColor(it, AccountResources.ColorIds.resendText))
                    it.onClick {
                        initViews()
                    }
                })
            (mBinding.cvv.children.firstOrNull() as? EditText)?.requestFocus()
        }
        sendCode()
    }

    /**
     * Android calls this only on show or hide changes, not when the fragment is first added.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            initViews()
        }
    }

    private fun sendCode() {
        lifecycleScope.launch {
            // A null result means the code was sent and nothing is shown; any other result is
            // toasted with the same message fallback as in realDisAssociate.
            loginController.sendCode(getPhone(), getNationCode())?.let {
                val xEx = ((it as? BaseViewModel.Failure)?.originalError() as? ValvozaException) ?: it as? ValvozaException
                (xEx?.errorMessage() ?: (it as? BaseViewModel.Failure)?.content ?: it.message ?: "").toast()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
