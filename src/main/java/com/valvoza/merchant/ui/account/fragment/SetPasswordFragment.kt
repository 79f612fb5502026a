/*
 * Takes a new password in two fields, each with its own eye toggle, and submits it through the
 * LoginPageController that the activity's fragments share. The title-bar back and the system back
 * both call onBack(false), and a successful setPassword calls onBack(true).
 */
package com.valvoza.merchant.ui.account.fragment

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.ext2.onClick
import app.ext2.setVisible
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentSetPasswordBinding
import kotlinx.coroutines.launch
import ui.gesture.setOnBackClick

/**
 * 设置密码：两次输入一致才提交，设置成功回成功。
 */
class SetPasswordFragment : BaseBindingFragment<AcuFragmentSetPasswordBinding>() {

    /**
     * The controller is looked up at activity scope, so this fragment shares one instance with the
     * activity's other fragments. lazy delays the lookup until first use, when requireActivity can
     * succeed.
     */
    private val mPresenter by lazy {
        ViewModelProviders.of(requireActivity()).get(LoginPageController::class.java)
    }

    override fun isStateViewDefaultLoading() = false

    override fun initData() {
        mBinding.titleBar.setOnBackClick { mPresenter.onBack(false) }
        // The callback is registered with this fragment as its lifecycle owner, so system back
        // reaches onBack only while the fragment's lifecycle allows it.
        requireActivity().onBackPressedDispatcher.addCallback(this) { mPresenter.onBack(false) }
        mBinding.openPsw.onClick { mBinding.codeInput.switchPassword(mBinding.openPsw) }
        mBinding.openPsw1.onClick { mBinding.codeInput1.switchPassword(mBinding.openPsw1) }
        mBinding.login.onClick {
            val password = mBinding.codeInput.text.toString()
            val same = password == mBinding.codeInput1.text.toString()
            mBinding.errorTip.setVisible(!same)
            // The mismatch tip depends only on equality, so a blank password is rejected silently.
            // For example, "  " in both fields hides the tip and still returns here. Only a
            // matching, non-blank password starts the request.
            if (!same || password.isBlank()) return@onClick
            lifecycleScope.launch {
                // onBack(true) runs only when setPassword returns true. On false, nothing further
                // happens here.
                if (mPresenter.setPassword(password)) mPresenter.onBack(true)
            }
        }
    }

    // 明文、暗文切换
    private fun EditText.switchPassword(eye: ImageView) {
        // The eye's isSelected flag holds the visibility state: selected means plain text and the
        // open-eye icon.
        eye.isSelected = !eye.isSelected
        eye.setImageResource(if (eye.isSelected) R.mipmap.acu_pass_eye_open else R.mipmap.acu_pass_eye_close)
        transformationMethod = if (eye.isSelected) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        // Puts the cursor back at the end of the text after the transformation changes.
        setSelection(text.length)
    }
}
