/*
 * Runs the login step where the user picks one of three roles or exits. Clicks send 3, 2 or 1 to
 * CharacterInfo or to wxLogin. The "loginAction" argument picks the path. With "phone", the role
 * is stored locally and login finishes at once. Any other value sends the role to the server, with
 * the WeChat token and openid, through the shared controller. That controller is scoped to the
 * activity, so WeChat info loaded in initData is the same info wxLogin reads on a click. Failed
 * logins go to responseLoginError.
 */
package com.valvoza.merchant.ui.account.fragment

import androidx.activity.addCallback
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.ext2.fitStatusBar as adjustTopPadding
import app.ext2.argument
import app.ext2.setFakeBold
import app.ext2.setOnSafeClick
import app.ext2.string
import app.ext2.toastText
import app.account.store.AccountManager
import app.account.UserInfoStore
import app.analytics.trackAppClick
import app.analytics.trackClickButton
import app.analytics.trackEvent
import app.analytics.trackViewPage
import app.web.nav.goWebView
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.merchant.core.account.CharacterInfo
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.ext.showDialog2
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentRoleBinding
import kotlinx.coroutines.launch

/**
 * 描述:选择身份
 */
class CharacterSelFragment : BaseBindingFragment<AcuFragmentRoleBinding>() {

    /**
     * Taken from the activity's provider rather than the fragment's, so every fragment asking the
     * same activity gets this instance and its WeChat user info. The lazy delegate creates it on
     * first use.
     */
    private val mPresenter: LoginPageController by lazy {
        ViewModelProviders.of(requireActivity()).get(LoginPageController::class.java)
    }

    /**
     * Re-read from the arguments on every access. "phone" takes the local-role path and "wx" loads
     * WeChat info in initData. Any other value, including null, still sends role clicks to
     * wxLogin.
     */
    private val loginAction: String?
        get() = argument<String>("loginAction")

    /**
     * When this is null, initData refreshes the existing WeChat info instead of fetching it with a
     * code.
     */
    private val wxCode: String?
        get() = argument<String>("wxCode")

    /**
     * The page starts in the loading state. Both branches at the end of initData call
     * stateViewContent to leave it.
     */
    override fun isStateViewDefaultLoading(): Boolean = true

    /**
     * Unwraps a BaseViewModel.Failure to its inner error and falls back to the throwable itself,
     * so a ValvozaException is found either way. Without one, the code becomes -1 and the toast
     * branch runs.
     */
    private fun responseLoginError(error: Throwable) {
        val failure = error as? BaseViewModel.Failure
        val innerThrowable = failure?.error
        val ex: ValvozaException? = (innerThrowable as? ValvozaException) ?: (error as? ValvozaException)
        // A Failure wrapping a ValvozaException with code -1003 opens the bind page. Code -1011
        // opens the help dialog. Any other code, or no ValvozaException at all (giving -1), falls
        // through to the toast.
        when (ex?.errorCode ?: -1) {
            -1003 -> mPresenter.showPage(LoginPageController.Page.bind)
            -1011 -> {
                // Confirming opens a help page in a web view. No other dialog action is set here.
                showDialog2(string(R.string.acu_login_failed_tip), string(R.string.acu_old_user_failed_tip), confirmString = string(R.string.acu_login_copy_link), confirm = {
                    goWebView("https://help.example/helpCenter/problem?first_id=55&second_id=86&document_id=doc_5e46acf7b32ea_cAIV9")
                })
            }
            else -> {
                // The message falls back in order: the ValvozaException text, then the Failure text,
                // then the throwable message, then nothing.
                toastText("登录失败! ${ex?.errorMsg ?: failure?.errorMessage ?: error.message ?: ""}")
            }
        }
    }

    /**
     * Sets up styling, analytics and back handling, registers the four click handlers, then fills
     * in the nickname by login path.
     */
    override fun initData() {
        mBinding.titleView.setFakeBold()
        mBinding.titleStudent.setFakeBold()
        mBinding.titleTeacher.setFakeBold()
        mBinding.titleManager.setFakeBold()
        // Applies fitStatusBar, imported under the name adjustTopPadding, to the name layout.
        adjustTopPadding(mBinding.nameLayout)
        trackViewPage("page_id" to "C#app#ex_identify",
            "page_name" to "登录_选择身份",
            "page_path" to "C端#APP#登录_选择身份")

        // Swallow back presses so the user cannot leave this page
        requireActivity().onBackPressedDispatcher.addCallback(this) {
        }
        // Student row, role 3. On the phone path it writes the role to CharacterManager before
        // onLoginSuccess, so the role is already stored when login completes.
        mBinding.stuLayout.setOnSafeClick {
            view?.trackAppClick("page_submodule" to "登录",
                "page_name" to "选择身份",
                "page_button" to "选择学员")
            // Read at click time, not captured when the listener is set.
            if (loginAction == "phone") {
                CharacterManager.update(CharacterInfo(3))
                toastText("登录成功")
                trackEvent("APP12001_chose_identify",
                    "l_program" to "cappapp",
                    "c_user_id" to AccountManager.getAccountInfo().userId,
                    "page_id" to "cappapp63",
                    "user_type" to if (AccountManager.getAccountInfo().isNewUser) "新用户" else "老用户",
                    "cmm2" to "学生")
                trackClickButton("page_button" to "学员",
                    "page_id" to "C#app#ex_identify",
                    "page_name" to "登录_选择身份",
                    "page_path" to "C端#APP#登录_选择身份")
                // Called last, after the role update, the toast and the analytics.
                mPresenter.onLoginSuccess()
            } else {
                wxLogin(3)
            }
        }
        // Lecturer row, role 2. Same order as the student row, except the success toast comes
        // after the analytics.
        mBinding.lectureLayout.setOnSafeClick {
            view?.trackAppClick("page_submodule" to "登录",
                "page_name" to "选择身份",
                "page_button" to "选择讲师")
            if (loginAction == "phone") {
                CharacterManager.update(CharacterInfo(2))
                trackEvent("APP12001_chose_identify",
                    "l_program" to "cappapp",
                    "c_user_id" to AccountManager.getAccountInfo().userId,
                    "page_id" to "cappapp63",
                    "user_type" to if (AccountManager.getAccountInfo().isNewUser) "新用户" else "老用户",
                    "cmm2" to "讲师")
                trackClickButton("page_button" to "讲师",
                    "page_id" to "C#app#ex_identify",
                    "page_name" to "登录_选择身份",
                    "page_path" to "C端#APP#登录_选择身份")
                toastText("登录成功")
                // Finishes login only after the role 2 update above.
                mPresenter.onLoginSuccess()
            } else {
                wxLogin(2)
            }
        }
        // Business row, role 1. It follows the same phone and WeChat split as the other two rows.
        mBinding.businessLayout.setOnSafeClick {
            view?.trackAppClick("page_submodule" to "登录",
                "page_name" to "选择身份",
                "page_button" to "选择机构")
            if (loginAction == "phone") {
                CharacterManager.update(CharacterInfo(1))
                trackEvent("APP12001_chose_identify",
                    "l_program" to "cappapp",
                    "c_user_id" to AccountManager.getAccountInfo().userId,
                    "page_id" to "cappapp63",
                    "user_type" to if (AccountManager.getAccountInfo().isNewUser) "新用户" else "老用户",
                    "cmm2" to "商家")
                trackClickButton("page_button" to "机构",
                    "page_id" to "C#app#ex_identify",
                    "page_name" to "登录_选择身份",
                    "page_path" to "C端#APP#登录_选择身份")
                toastText("登录成功")
                mPresenter.onLoginSuccess()
            } else {
                wxLogin(1)
            }
        }
        mBinding.exit.setOnSafeClick {
            view?.trackAppClick("page_submodule" to "登录",
                "page_name" to "选择身份",
                "page_button" to "退出")
            // The local logout runs before mPresenter.exit hands control back to the controller.
            CharacterManager.logout()
            mPresenter.exit()
        }
        // The coroutine suspends on the fetch or refresh, so the nickname is set only after it
        // returns. A null nickname leaves the name empty.
        if (loginAction == "wx") {
            lifecycleScope.launch {
                val code = wxCode
                if (code != null) {
                    mPresenter.fetchWeChatUserInfo(code)
                } else {
                    mPresenter.refreshWeChatUserInfo()
                }
                mBinding.name.text = mPresenter.weChatUserInfo()?.nickname
            }
            // This runs as soon as the launched coroutine suspends, not after the fetch finishes.
            // A role click in that window finds weChatUserInfo null and gets the authorization
            // toast.
            stateViewContent()
        } else {
            stateViewContent()
            // Outside the "wx" path, the nickname comes from the stored user info and no WeChat
            // data is loaded.
            mBinding.name.text = UserInfoStore.userInfo.wx_nick_name
        }
    }

    /**
     * Needs the WeChat info the controller loaded earlier. The role matches the values passed to
     * CharacterInfo on the phone path: 3, 2 or 1.
     */
    private fun wxLogin(role: Int) {
        val weChatUserInfo = mPresenter.weChatUserInfo()
        if (weChatUserInfo != null) {
            lifecycleScope.launch {
                // The loading state covers the network call. Content is restored before branching,
                // so both success and failure leave the page usable.
                stateViewLoading()
                // The failure comes back as a returned value, not a thrown one. Null means the
                // login succeeded.
                val exception = mPresenter.loginByWeChat(weChatUserInfo.accessToken, weChatUserInfo.openid, role)
                stateViewContent()
                if (exception != null) {
                    responseLoginError(exception)
                } else {
                    // Only analytics differ by role. A role outside 1 to 3 would skip tracking but
                    // still report success.
                    when (role) {
                        3 -> {
                            trackEvent("APP12001_chose_identify",
                                "l_program" to "cappapp",
                                "c_user_id" to AccountManager.getAccountInfo().userId,
                                "page_id" to "cappapp63",
                                "user_type" to if (AccountManager.getAccountInfo().isNewUser) "新用户" else "老用户",
                                "cmm2" to "学生")
                            trackClickButton("page_button" to "学员",
                                "page_id" to "C#app#ex_identify",
                                "page_name" to "登录_选择身份",
                                "page_path" to "C端#APP#登录_选择身份")
                        }
                        2 -> {
                            trackEvent("APP12001_chose_identify",
                                "l_program" to "cappapp",
                                "c_user_id" to AccountManager.getAccountInfo().userId,
                                "page_id" to "cappapp63",
                                "user_type" to if (AccountManager.getAccountInfo().isNewUser) "新用户" else "老用户",
                                "cmm2" to "讲师")
                            trackClickButton("page_button" to "讲师",
                                "page_id" to "C#app#ex_identify",
                                "page_name" to "登录_选择身份",
                                "page_path" to "C端#APP#登录_选择身份")
                        }
                        1 -> {
                            trackEvent("APP12001_chose_identify",
                                "l_program" to "cappapp",
                                "c_user_id" to AccountManager.getAccountInfo().userId,
                                "page_id" to "cappapp63",
                                "user_type" to if (AccountManager.getAccountInfo().isNewUser) "新用户" else "老用户",
                                "cmm2" to "商家")
                            trackClickButton("page_button" to "机构",
                                "page_id" to "C#app#ex_identify",
                                "page_name" to "登录_选择身份",
                                "page_path" to "C端#APP#登录_选择身份")
                        }
                    }
                    toastText("登录成功")
                    // On this path the role goes to the server through loginByWeChat. There is no
                    // CharacterManager.update call here.
                    mPresenter.onLoginSuccess()
                }
            }
        } else {
            // Null info means no WeChat authorization is available, so no request is sent and the
            // page stays as it is.
            toastText("微信授权失败，返回上个页面重试")
        }
    }

}
