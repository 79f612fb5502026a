/*
 * Handles phone-and-password login on a login screen. Phone and password fields drive the login
 * button's enabled state and font size, and an eye button toggles whether the password is shown.
 * On login it calls a controller shared across the activity. Success stores the phone and
 * navigates to the character page, while known error codes show a toast or offer a switch to code
 * login.
 */
package com.valvoza.merchant.ui.account.fragment.login

import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.ext2.MmkvPropertyDelegate as Pref
import com.valvoza.base.tools.ext.hideSoftKeyboard
import app.ext2.setOnClick
import com.valvoza.base.tools.ext.setupKeyboardNavigation
import app.ext2.toast
import app.text.strings.nonBlankOrNull
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.merchant.core.ext.showDialog
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentLoginPswBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class LoginPswFragment : BaseBindingFragment<AcuFragmentLoginPswBinding>() {

	/**
	 * Scoped to the activity so the fragment shares one controller instance with the activity's
	 * other users of it; lazy so requireActivity runs only after attachment.
	 */
	private val mPresenter by lazy {
		ViewModelProviders.of(requireActivity()).get(LoginPageController::class.java)
	}

	/**
	 * Persisted under this key with an empty default; written only after a successful login and
	 * read at the end of initData to prefill the phone field.
	 */
	private var lastTimeLoginPhone: String by Pref(
		"app-account-ui-lastTimeLoginPswPhone", "", String::class.java
	)

	private val phone: String get() = mBinding.phoneInput.text!!.toString()
	private val code: String get() = mBinding.codeInput.text!!.toString()

	// 登录按钮仅在手机号和密码都不为空时可用
	val loginEnable: Flow<Unit> = flow {
		// The flow is cold, so this body reruns on every collect; with a phone entered and a blank
		// password the button is disabled at alpha 0.4.
		val enable = !mBinding.phoneInput.text.isNullOrBlank() && !mBinding.codeInput.text.isNullOrBlank()
		val alpha = if (enable) 1f else 0.4f
		mBinding.login.isEnabled = enable
		mBinding.login.alpha = alpha
	}

	override fun initData() {

		mBinding.phoneInput.applyTextSizeChange()

		mBinding.codeInput.applyTextSizeChange()

		mBinding.openPsw.setOnClick {
			// isSelected means the password is currently shown, so a click hides it when selected
			// and reveals it otherwise.
			if (mBinding.openPsw.isSelected) {
				mBinding.openPsw.setImageResource(R.mipmap.acu_pass_eye_close)
				mBinding.codeInput.transformationMethod = PasswordTransformationMethod.getInstance()
			} else {
				mBinding.openPsw.setImageResource(R.mipmap.acu_pass_eye_open)
				mBinding.codeInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
			}
			mBinding.openPsw.isSelected = !mBinding.openPsw.isSelected
			// 光标位置
			mBinding.codeInput.setSelection(mBinding.codeInput.text.length)
		}
		activity?.apply {
			setupKeyboardNavigation(
				listOf(
					mBinding.phoneInput,
					mBinding.codeInput
				)
			) {
				// The callback clicks login, so finishing keyboard navigation goes through the
				// same path as tapping the button.
				mBinding.login.performClick()
			}
		}
		// Starts hidden, matching the unselected eye state the toggle expects.
		mBinding.codeInput.transformationMethod = PasswordTransformationMethod.getInstance() //设置密码暗文

		mBinding.phoneInput.addTextChangedListener {
			// Each edit launches a new coroutine that collects the flow once, re-evaluating the
			// button state.
			lifecycleScope.launch { loginEnable.collect() }
		}

		mBinding.codeInput.addTextChangedListener {
			lifecycleScope.launch { loginEnable.collect() }
		}

		mBinding.login.setOnClick {
			activity?.hideSoftKeyboard()
			lifecycleScope.launch {
				// loginByPassword returns null on success or the error otherwise; loading is
				// cleared after either branch.
				stateViewLoading()
				mPresenter.loginByPassword(phone, code).also { error ->
					if (error == null) {
						lastTimeLoginPhone = phone
						mPresenter.navigate(LoginPageController.Page.character, Pair("loginAction", "phone"))
					} else {
						responseError(error)
					}
				}
				stateViewContent()
			}
		}

		// Runs after the listeners are attached, so the prefilled text also updates the button
		// state and font size.
		lastTimeLoginPhone.nonBlankOrNull()?.let {
			mBinding.phoneInput.setText(it)
		}
	}

	private fun TextView.applyTextSizeChange() {
		this.addTextChangedListener(object : TextWatcher {
			// This captures the size set before any input, converting px to sp. For example, 42px
			// at scaled density 3 gives 14sp. It is restored whenever the field becomes blank.
			private val hintSize = textSize / resources.displayMetrics.scaledDensity
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
			// Blank text restores the original size captured in hintSize; any other text switches
			// to 16sp.
			override fun afterTextChanged(s: Editable?) {
				if (s.isNullOrBlank()) {
					setTextSize(TypedValue.COMPLEX_UNIT_SP, hintSize)
				} else {
					// 输入内容时设置文字大小
					setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
				}
			}
		})
	}

	private fun responseError(error: Throwable) {
		val failure = error as? BaseViewModel.Failure
		// The error may arrive wrapped in a Failure or as a bare ValvozaException. Any other error
		// falls to -1 and takes the else branch.
		val exception = failure?.error as? ValvozaException ?: error as? ValvozaException
		// -1009 and -1001 are both handled as an unregistered phone.
		when (exception?.code ?: -1) {
			-1002 -> {
				// 账号密码错误
				toast("账号或密码错误")
			}
			-1009, -1001 -> {
				// 手机号未注册
				showDialog(
					"该手机号尚未注册",
					"请使用验证码登录",
					confirmString = "验证码登录",
					denyString = "取消",
					cancel = {}
				) {
					// Passes the currently typed phone to every code-login listener held by the
					// controller.
					mPresenter.codeLoginListeners.forEach { it(phone) }
				}
			}

			-1015 -> {
				// 手机号没有密码
				showDialog(
					"该手机号尚未设置密码",
					"请使用验证码登录，之后在“我的-个人信息”中设置密码",
					confirmString = "验证码登录",
					denyString = "取消",
					cancel = {}
				) {
					mPresenter.codeLoginListeners.forEach { it(phone) }
				}
			}

			else -> {
				// Prefers the exception's msg, then the Failure message, then the raw message; if
				// all are null the toast is empty.
				val message = exception?.msg ?: failure?.message ?: error.message
				toast(message ?: "")
			}
		}
	}
}
