/*
 * Binds a phone number to the social login whose openId and unionId are held in
 * presenter.wxCodeInfo, using a form with a phone field, a code field, a get-code button and a
 * login button. The get-code button asks sendCodeForBindPhone for a verification code and starts a
 * countdown from 60. The login button first asks checkPhoneBindWx whether the number can be bound.
 * Its callbacks then lead, through a dialog or directly, to oldAccountUpgrade, phoneBindWx or
 * newAccountBind. wxCodeInfo must be set on the activity-shared LoginPageController before any
 * request, because every request dereferences it with !!. Failures are unwrapped from Failure to
 * ValvozaException, whose code can pick a dialog and whose message is otherwise shown in a toast.
 */
package com.valvoza.merchant.ui.account.fragment.phonebind

import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.r0
import com.lxj.xpopup.XPopup
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.applyTopInset
import app.ext2.getArgument
import com.valvoza.base.tools.ext.hideKeyboard
import com.valvoza.base.tools.ext.setDoneAction
import app.ext2.setOnClick
import app.ext2.setVisible
import com.valvoza.base.tools.ext.showKeyboard
import app.ext2.string
import com.valvoza.base.ui.base.BaseViewModel.Failure
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.base.ui.view.setLeftClickListener
import com.valvoza.merchant.core.account.business.BaseDownloadPopupController
import com.valvoza.merchant.core.ext.showConfirmDialog
import com.valvoza.merchant.core.sensor.SensorTracker
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.controller.SocialAccountController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentBindBinding
import com.valvoza.merchant.ui.account.dialog.AccountUpgradeDialog
import com.valvoza.merchant.ui.account.dialog.RegisterDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * mBinding, stateViewLoading and stateViewContent come from BaseBindingFragment. Every request
 * path here pairs a stateViewLoading call with a later stateViewContent, though sometimes in
 * different methods.
 */
class OldAccountBindFragment : BaseBindingFragment<AcuFragmentBindBinding>() {

    /**
     * Scoped to the activity's ViewModelProvider, so this LoginPageController instance and its
     * wxCodeInfo are shared with the host activity. It is lazy, so requireActivity only runs on
     * first use after the fragment is attached.
     */
    private val presenter: LoginPageController by lazy {
        ViewModelProvider(requireActivity()).get(LoginPageController::class.java)
    }

    /**
     * Same activity scope as presenter; it is used only to run wxAutoLogin in bindSocialAccount.
     */
    private val wxPresenter: SocialAccountController by lazy {
        ViewModelProvider(requireActivity()).get(SocialAccountController::class.java)
    }

    /**
     * Runs action from the AccountUpgradeDialog callback; checkRegisterState passes
     * oldAccountUpgrade here.
     */
    private fun showUpgradeDialog(action: () -> Unit) {
        XPopup.Builder(context).asCustom(AccountUpgradeDialog(requireActivity()) {
            action.invoke()
        }).show()
    }

    /**
     * Whitespace-only text counts as empty, so the size drops back to 15 (sp, the unit of the
     * textSize setter) as soon as the field is cleared.
     */
    private fun attachTextSizeWatcher(view: TextView) {
        view.addTextChangedListener(
            beforeTextChanged = { _, _, _, _ -> },
            onTextChanged = { _, _, _, _ -> },
            afterTextChanged = {
                if (it.isNullOrBlank()) {
                    view.textSize = 15f
                } else {
                    view.textSize = 26f
                }
            }
        )
    }

    private var innerFlag: Boolean = false

    /**
     * Asserts non-null text with !!; the raw code is sent as typed.
     */
    private fun readCode() = mBinding.codeInput.text!!.toString()

    /**
     * A missing argument counts as inner, which wires the back arrow to navigateBack instead of
     * onBack.
     */
    private fun isInner() = getArgument<Boolean>("inner") ?: true

    /**
     * Strips the spaces the phone formatter inserts, so a field showing "138 1234 5678" yields
     * "13812345678".
     */
    private fun readPhone() = mBinding.phoneInput.text!!.toString().replace(" ", "")

    /**
     * Counts the non-space characters in typed before end, then walks formatted until that many
     * non-spaces have passed and returns that index. Pasting "13812345678" at 0 gives end 11 and
     * kept 11, which maps to index 13, the end of "138 1234 5678".
     */
    private fun caretAfter(formatted: CharSequence, typed: CharSequence, end: Int): Int {
        val kept = (0 until end).count { typed[it] != ' ' }
        var seen = 0
        var index = 0
        while (index < formatted.length && seen < kept) {
            if (formatted[index] != ' ') seen++
            index++
        }
        return index
    }

    /**
     * A missing argument means a new account; this flag chooses the upgrade path in
     * checkRegisterState and requestCode.
     */
    private fun isOldAccount() = getArgument<Boolean>("isOldAccount") ?: false

    /**
     * Reached only through requestCode, so it sets no loading state of its own and relies on the
     * one set by the login click.
     */
    private fun newAccountBind() {
        lifecycleScope.launch {
            val throwable = presenter.bindPhoneForBusinessRegister(
                openId = presenter.wxCodeInfo!!.openId(),
                unionId = presenter.wxCodeInfo!!.unionId(),
                mobile = readPhone(),
                verifyCode = readCode()
            )

            // Clears the loading state before the result is reported, so the dialogs and toasts
            // below appear over the content view.
            stateViewContent()

            // The success property is derived solely from whether the bind call returned a
            // throwable.
            SensorTracker.track(
                this,
                "APP00001_bind_phone",
                "visit_source" to "机构绑定绑定",
                "success" to (if (throwable == null) "是" else "否")
            )

            if (throwable == null) {
                Toast.makeText(requireActivity(), "绑定成功", Toast.LENGTH_SHORT).show()
                // Only the success path leaves the page; failures stay here so the user can
                // correct the input.
                presenter.finishWithLoginCheck()
            } else {
                showBindError(throwable)
            }

        }
    }

    /**
     * showLoading is false when requestCode calls this, because the login click has already shown
     * loading. The same flag is forwarded as call to bindSocialAccount.
     */
    private fun oldAccountUpgrade(showLoading: Boolean = true) {
        lifecycleScope.launch {
            if (showLoading) {
                stateViewLoading()
            }

            val throwable = presenter.oldAccountUpgradeForWechat(
                mobile = readPhone(),
                b_user_id = BaseDownloadPopupController.instance.currentUser().b_user_id,
                user_id = presenter.wxCodeInfo!!.userId(),
                openId = presenter.wxCodeInfo!!.openId(),
                unionId = presenter.wxCodeInfo!!.unionId(),
                verifyCode = readCode()
            )

            if (throwable == null) {
                bindSocialAccount(call = showLoading)
            } else {
                // Loading is cleared only on failure; on success the page stays loading while
                // bindSocialAccount runs.
                stateViewContent()
                // The ValvozaException is looked up inside a Failure first, then as the throwable
                // itself. The message falls back from errorMessage to Failure.content to message,
                // and finally to an empty string.
                val code = (throwable as? Failure)?.exception as? ValvozaException ?: throwable as? ValvozaException
                val failWith = code?.errorMessage
                    ?: (throwable as? Failure)?.content
                    ?: throwable.message
                    ?: ""
                Toast.makeText(requireActivity(), failWith, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Started from the register dialog after checkRegisterState has cleared loading, so it shows
     * loading again for its own request.
     */
    private fun phoneBindWx() {
        lifecycleScope.launch {
            stateViewLoading()
            val throwable = presenter.phoneBindWx(
                mobile = readPhone(),
                openId = presenter.wxCodeInfo!!.openId(),
                unionId = presenter.wxCodeInfo!!.unionId(),
                verifyCode = readCode()
            )

            stateViewContent()
            if (throwable == null) {
                // Uses the default call = false, unlike the upgrade path, which forwards its
                // showLoading flag.
                bindSocialAccount()
            } else {
                val code = (throwable as? Failure)?.exception as? ValvozaException ?: throwable as? ValvozaException
                val failWith = code?.errorMessage
                    ?: (throwable as? Failure)?.content
                    ?: throwable.message
                    ?: ""

                Toast.makeText(requireActivity(), failWith, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Hides the keyboard first so it does not cover the dialog. Cancel clears both fields and
     * reopens the keyboard on the phone field. Confirm navigates to home and then to login, in
     * that order.
     */
    private fun showBindingDialog() {
        activity?.hideKeyboard()
        showConfirmDialog(
            content = string(R.string.acu_bind_pbone_dialog_content),
            confirmText = string(R.string.acu_bind_pbone_dialog_confirm),
            cancelText = string(R.string.acu_bind_pbone_dialog_deny),
            cancel = {
                mBinding.phoneInput.setText("")
                mBinding.codeInput.setText("")
                mBinding.phoneInput.showKeyboard()
            },
            confirmAction = {
                presenter.navigateToPage(
                    page = LoginPageController.Page.home
                )
                presenter.navigateToPage(
                    page = LoginPageController.Page.login
                )
            },
            singleButton = false
        )
    }

    /**
     * Loading is cleared before a dialog is shown. Each branch's request runs only from that
     * dialog's callback, so dismissing the dialog starts nothing.
     */
    private fun checkRegisterState() {
        stateViewContent()
        if (isOldAccount()) {
            showUpgradeDialog {
                oldAccountUpgrade()
            }
        } else {
            showRegisterDialog {
                phoneBindWx()
            }
        }
    }

    /**
     * The code defaults to -1 when neither the Failure's exception nor the throwable itself is a
     * ValvozaException, which sends such errors to the toast branch.
     */
    private fun showBindError(e: Throwable) {
        // -1012 发送到通知弹窗
        // -1000 提示并登录
        val code = ((e as? Failure)?.exception as? ValvozaException ?: e as? ValvozaException)?.code
            ?: -1
        when (code) {
            -1012 -> {
                // Same dialog as showBindingDialog, except that cancel only clears the fields and
                // does not reopen the keyboard.
                showConfirmDialog(
                    content = string(R.string.acu_bind_pbone_dialog_content),
                    confirmText = string(R.string.acu_bind_pbone_dialog_confirm),
                    cancelText = string(R.string.acu_bind_pbone_dialog_deny),
                    cancel = {
                        mBinding.phoneInput.setText("")
                        mBinding.codeInput.setText("")
                    },
                    confirmAction = {
                        presenter.navigateToPage(
                            page = LoginPageController.Page.home
                        )
                        presenter.navigateToPage(
                            page = LoginPageController.Page.login
                        )
                    }
                )
            }

            -1000 -> {
                // Cancel does nothing; confirm takes the same home-then-login route as the other
                // dialogs.
                showConfirmDialog(
                    title = "该手机号已注册",
                    content = "请使用验证码登录",
                    cancel = {
                    },
                    confirmAction = {
                        presenter.navigateToPage(
                            page = LoginPageController.Page.home
                        )
                        presenter.navigateToPage(
                            page = LoginPageController.Page.login
                        )
                    },
                    cancelText = "取消",
                    confirmText = "验证码登录"
                )
            }

            else -> {
                // Uses the same message fallback as oldAccountUpgrade: errorMessage, then
                // Failure.content, then message, then an empty string.
                val failWith = ((e as? Failure)?.exception as? ValvozaException ?: e as? ValvozaException)?.errorMessage
                    ?: (e as? Failure)?.content
                    ?: e.message
                    ?: ""

                Toast.makeText(requireActivity(), failWith, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Enables the login button only when both phone and code are filled in
    val loginEnableFlow: Flow<Unit> = flow {
        // The builder body runs only when the flow is collected, so mBinding is read at that point
        // and not while the fragment is being constructed. The flow emits nothing, so each collect
        // just reapplies the button state.
        val allInput = !mBinding.phoneInput.text.isNullOrBlank() && !mBinding.codeInput.text.isNullOrBlank()
        val alpha = if (allInput) {
            1.0f
        } else {
            0.4f
        }
        mBinding.login.isEnabled = allInput
        mBinding.login.alpha = alpha
    }

    /**
     * Runs action from the RegisterDialog callback; checkRegisterState passes phoneBindWx here.
     */
    private fun showRegisterDialog(action: () -> Unit) {
        XPopup.Builder(this@OldAccountBindFragment.context)
            .asCustom(
                RegisterDialog {
                    action.invoke()
                }
            ).show()
    }

    /**
     * Loading is instead set by explicit stateViewLoading calls before each request.
     */
    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }

    /**
     * Disables the button and dims it to 0.6 for the whole run, inside the given scope.
     */
    private fun startCountdown(view: TextView, scope: LifecycleCoroutineScope) {
        var time = 60

        scope.launch {
            view.alpha = 0.6f
            view.isEnabled = false

            while (true) {
                // The label shows the value before decrement. The loop therefore shows 60 down to
                // 0, which is 61 labels about a second apart, and exits once time reaches -1.
                view.text = "重新获取(${time--}s)"
                delay(1000)

                if (time == -1) {
                    break
                }
            }

            view.alpha = 1.0f
            view.text = "获取验证码"
            view.isEnabled = true
        }
    }

    /**
     * Entry point for checkPhoneBindWx's relationFinish callback. The old-account path passes
     * false because loading is already showing.
     */
    private fun requestCode() {
        if (isOldAccount()) {
            oldAccountUpgrade(false)
        } else {
            newAccountBind()
        }
    }

    /**
     * Hands the shared presenter, the ids and this fragment to wxAutoLogin, which handles the
     * result from there.
     */
    private fun bindSocialAccount(call: Boolean = false) {
        wxPresenter
            .wxAutoLogin(
                scope = lifecycleScope,
                dataManager = presenter,
                openId = presenter.wxCodeInfo!!.openId(),
                unionId = presenter.wxCodeInfo!!.unionId(),
                call = call,
                fragment = this@OldAccountBindFragment
            )
    }

    override fun initData() {
        // Setup order: insets, text-size watchers, back handling, IME done action, then the field
        // watchers and button clicks.
        applyTopInset(mBinding.contentLayout)
        attachTextSizeWatcher(mBinding.phoneInput)
        attachTextSizeWatcher(mBinding.codeInput)
        // Only the non-inner case also intercepts the system back button; inner pages keep default
        // back behaviour.
        if (isInner()) {
            mBinding.titleBar.setLeftClickListener {
                presenter.navigateBack()
            }
        } else {
            mBinding.titleBar.setLeftClickListener {
                presenter.onBack(innerFlag)
            }
            // Registered with this fragment as lifecycle owner, so the callback is active only
            // while the fragment is started and is removed when it is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(this@OldAccountBindFragment) {
                presenter.onBack(innerFlag)
            }
        }

        // Pressing done on either field triggers the login button's click handler.
        activity?.setDoneAction(buttonAction = { mBinding.login.performClick() }, views = listOf(mBinding.phoneInput, mBinding.codeInput))

        // Rebuilds the phone text in the 3-4-4 form "138 1234 5678". Calling setText inside this
        // callback re-enters it, and the re-entry stops because the rebuilt text then equals
        // itself.
        mBinding.phoneInput.addTextChangedListener(
            beforeTextChanged = { _, _, _, _ -> },
            onTextChanged = { s, start, before, count ->
                if (s.isNullOrEmpty()) return@addTextChangedListener
                val sb = StringBuilder()
                for (i in s.indices) {
                    // Only a space at position 3 or 8 of the current text survives; any other
                    // space is dropped and regenerated by the check below.
                    if (i != 3 && i != 8 && s[i] == ' ') continue
                    sb.append(s[i])
                    // When the fourth or ninth character is a digit, a space goes in before it.
                    // Typing "1381" builds "1381" and then turns it into "138 1".
                    if (sb.length == 4 || sb.length == 9) {
                        if (sb[sb.length - 1] != ' ') {
                            sb.insert(sb.length - 1, ' ')
                        }
                    }
                }
                if (sb.toString() != s.toString()) {
                    // The caret goes after the typed character. If a space now sits at start, it
                    // steps past that space when typing (before == 0) or back over it when
                    // deleting. Typing the fourth digit of "1381" puts the caret at 5, the end of
                    // "138 1". A pasted run, or an edit past the end of the rebuilt text, puts the
                    // caret after the same number of kept characters in the rebuilt text.
                    var index = start + 1
                    if (count > 1 || start >= sb.length) {
                        index = caretAfter(sb, s, start + count)
                    } else if (sb[start] == ' ') {
                        index = if (before == 0) {
                            index + 1
                        } else {
                            index - 1
                        }
                    } else {
                        // Deleting a digit lands the caret where it was removed. Deleting "3" from
                        // "138 1234" rebuilds "181 234" with start 1, giving index 1.
                        if (before == 1) {
                            index -= 1
                        }
                    }
                    // Rewrites the field only when the formatting changed, so text that is already
                    // formatted keeps its own caret.
                    mBinding.phoneInput.setText(sb.toString())
                    mBinding.phoneInput.setSelection(index)
                }
            },
            afterTextChanged = {
                mBinding.errorTip.setVisible(
                    !mBinding.phoneInput.text.isNullOrBlank() && !(mBinding.phoneInput.text!!.startsWith("1") || r0.n(readPhone()))
                )
            }
        )

        // Registered after the formatter, so the button state is computed on the formatted text.
        mBinding.phoneInput.addTextChangedListener(
            beforeTextChanged = { _, _, _, _ -> },
            onTextChanged = { _, _, _, _ -> },
            afterTextChanged = {
                lifecycleScope.launch {
                    // Collecting once runs the flow body once; each edit launches a new short
                    // coroutine in lifecycleScope.
                    loginEnableFlow.collect { }
                }
            }
        )

        mBinding.codeInput.addTextChangedListener(
            beforeTextChanged = { _, _, _, _ -> },
            onTextChanged = { _, _, _, _ -> },
            afterTextChanged = {
                lifecycleScope.launch {
                    loginEnableFlow.collect { }
                }
            }
        )

        // A blank phone number stops here with a toast before any request; no format check is
        // applied.
        mBinding.getCode.setOnClick {
            AnalyticsTracker.track("login#bind_phone_page", "获取验证码")
            if (readPhone().isBlank()) {
                Toast.makeText(requireActivity(), "请输入正确手机号", Toast.LENGTH_SHORT).show()
                return@setOnClick
            }

            lifecycleScope.launch {
                // The second argument is passed as the country code, fixed at "86".
                val throwable = presenter.sendCodeForBindPhone(readPhone(), "86")
                if (throwable == null) {
                    Toast.makeText(requireActivity(), "验证码已发送", Toast.LENGTH_SHORT).show()
                    mBinding.codeInput.requestFocus()
                    // The countdown starts only after a successful send, so a failed send leaves
                    // the button usable.
                    startCountdown(mBinding.getCode, lifecycleScope)
                } else {
                    val code = (throwable as? Failure)?.exception as? ValvozaException ?: throwable as? ValvozaException

                    // -1012 means the number needs the bind-or-login dialog; all other failures
                    // only show a toast.
                    if ((code?.code ?: -1) == -1012) {
                        //提示登录绑定
                        showBindingDialog()
                    } else {
                        val failWith = code?.errorMessage
                            ?: (throwable as? Failure)?.content
                            ?: throwable.message
                            ?: ""
                        Toast.makeText(requireActivity(), failWith, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        // Loading is shown before checkPhoneBindWx. The success callback with errCode 0 and
        // relationFinish lead on to a request, and every callback path clears loading through
        // stateViewContent.
        mBinding.login.setOnClick {
            AnalyticsTracker.track("login#bind_phone_page", "绑定手机")
            activity?.hideKeyboard()
            lifecycleScope.launch {
                stateViewLoading()
                presenter.checkPhoneBindWx(
                    mobile = readPhone(),
                    success = { errCode ->
                        if (errCode == 0) {
                            // 可以绑定
                            checkRegisterState()
                        } else {
                            stateViewContent()
                            showBindingDialog()
                        }
                    },
                    relationFinish = {
                        requestCode()
                    },
                    error = {
                        stateViewContent()
                    }
                )
            }
        }
    }

    /**
     * Closes the soft keyboard whenever the page leaves the screen.
     */
    override fun onStop() {
        super.onStop()
        activity?.hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
