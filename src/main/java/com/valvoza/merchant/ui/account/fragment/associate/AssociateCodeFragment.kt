/*
 * Drives a screen where the user types a verification code into the cells of cvv and submits it to
 * associate a phone number. Each edit in any cell re-runs a check that keeps stvSend disabled and
 * faded until every EditText cell holds non-blank text. Submitting joins the cells into one string
 * and passes it, with the phone and nation code from the fragment arguments, to the
 * activity-scoped LoginPageController. The outcome is recorded with SensorTracker, then
 * AssociateController either handles the error or closes the dialog. Listeners are attached once
 * in initData, while the cells and the resend countdown are reset each time the fragment is shown
 * again.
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
import com.valvoza.base.tools.exception.ErrorToaster
import app.ext2.argument
import ui.getColor
import app.ext2.onClick
import app.ext2.showToast
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.base.tools.view.setTouchAlpha
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.base.ui.view.SimpleGestureListener
import com.valvoza.merchant.core.sensor.SensorTracker
import com.valvoza.merchant.ui.account.AccountResources
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentAssociateInputCodeBinding
import com.valvoza.merchant.ui.account.fragment.associate.controller.AssociateController
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class AssociateCodeFragment :
    BaseBindingFragment<AcuFragmentAssociateInputCodeBinding>() {

    private var inputEditText: EditText? = null

    /**
     * Taken from the activity's ViewModelProvider, so every fragment of this activity that asks
     * for LoginPageController gets the same instance.
     */
    private val mPresenter by lazy {
        ViewModelProvider(requireActivity()).get(LoginPageController::class.java)
    }

    private val gestureDetector by lazy {
        GestureDetector(
            view?.context,
            object : SimpleGestureListener {
                // The tap is consumed only while inputEditText holds non-blank text.
                override fun onSingleTapUp(e: MotionEvent?): Boolean {
                    return inputEditText?.text?.isNotBlank() == true
                }

                // A double tap removes focus from every code cell.
                override fun onDoubleTap(e: MotionEvent?): Boolean {
                    mBinding.cvv.children.forEach {
                        it.clearFocus()
                    }
                    return true
                }
            }
        )
    }

    /**
     * The flow emits nothing, so each collect just runs this block once. A cell whose text is null
     * counts as filled; for example, three of four cells filled gives alpha 0.4 and a disabled
     * button.
     */
    private val mLoginEnableFlow = flow<Unit> {
        // 检查用户是否填充了验证码
        // 获取CodeView中的View，并过滤出其中的EditText
        val codeViews =
            mBinding.cvv.children.mapNotNull { it as? EditText }
        // 表示是否所有EditText都有内容
        val enable = if (codeViews.all { it.text?.isBlank() != true }) {
            1.0f
        } else {
            0.4f
        }
        // The enabled state is read from the alpha, so the two always match.
        mBinding.stvSend.isEnabled = enable == 1.0f
        mBinding.stvSend.alpha = enable
    }

    /**
     * Each call starts a short coroutine that collects the flow once, which re-runs the fill
     * check.
     */
    private fun checkComplete() {
        lifecycleScope.launch {
            mLoginEnableFlow.collect {

            }
        }
    }

    private fun getNationCode() =
        argument<String>("nation_code")
        ?: ErrorToaster.show("nation_code must not be null")

    private fun getPhone() = argument<String>("phone")
        ?: ErrorToaster.show("phone must not be null")

    private suspend fun realAssociate() {
        // Cells are read in child order, so cells holding 1, 2, 3 and 4 produce "1234".
        val codeStr = buildString {
            mBinding.cvv.children.forEach {
                append((it as EditText).text)
            }
        }
        // A non-null result is treated as failure and null as success.
        val error = mPresenter.bindPhone(getPhone(), codeStr, getNationCode())
        if (error != null) {
            SensorTracker.trackEvent(
                this,
                "APP00001_bind_phone",
                "visit_source" to "个人中心绑定",
                "success" to "否"
            )
            AssociateController.responseError(error)
        } else {
            SensorTracker.trackEvent(
                this,
                "APP00001_bind_phone",
                "visit_source" to "个人中心绑定",
                "success" to "是"
            )
            showToast("已关联手机号")
            AssociateController.closeDialog()
        }
    }

    private fun viewEvent() {
        mBinding.run {
            ivBack.onClick {
                AssociateController.showPhoneInputPage()
            }
            ivBack.setTouchAlpha()
            stvSend.onClick {
                lifecycleScope.launch {
                    realAssociate()
                }
            }
            // Every EditText cell re-checks completeness after each edit has been applied.
            mBinding.cvv.children.forEach {
                (it as? EditText)?.addTextChangedListener(object :
                    TextWatcher {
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
            // Sets the correct button state before the user types anything.
            checkComplete()
        }
    }

    private fun viewInit() {
        mBinding.run {
            // formatPhone receives true only when the nation code is exactly "86".
            tvPhone.text = StringUtils.formatPhone(getPhone(), getNationCode() == "86")
            cvv.reset() // 重置输入框
            cvv.requestFocus()
            // The first callback runs when the countdown starts and replaces any resend handler
            // with an empty one, so taps during the countdown do nothing. The second callback runs
            // when the countdown ends.
            AssociateController.timer(
                tvCodeTip,
                { // 开始倒计时
                    it.setTextColor(getColor(it, AccountResources.ColorIds.textCountdown))
                    it.onClick {}
                },
                { // 倒计时结束
                    it.text = "重发验证码"
                    it.setTextColor(getColor(it, AccountResources.ColorIds.textResend))
                    it.onClick {
                        // viewInit clears the cells and restarts the countdown before a new code
                        // is requested.
                        viewInit()
                        lifecycleScope.launch {
                            AssociateController.sendCode(mPresenter, getPhone(), getNationCode())
                        }
                    }
                }
            )
        }
    }

    override fun isStateViewDefaultLoading() = false

    /**
     * Only listeners are attached here, and the code cells and timer are set up in
     * onHiddenChanged.
     */
    override fun initData() {
        viewEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment becomes visible, the cells are reset and the countdown restarts.
        if (!hidden) {
            viewInit()
        }
    }

}
