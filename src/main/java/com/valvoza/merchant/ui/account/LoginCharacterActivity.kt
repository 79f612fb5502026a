/*
 * This activity handles role selection after WeChat authorization, and exchanges the wxCode
 * activity argument for a login once the user picks a card. The stu and lecture cards send
 * analytics and call consumerWxLogin with role 3 or 2. The business card goes through
 * businessPresenter inside a coroutine and passes any error to responseBusinessLogin, which
 * chooses a dialog or a toast by error code. Successful logins end by calling jumpToHome and
 * finish. An event-bus event with code 4096 ends the same way when a token exists. All three cards
 * share the isCharacterSelectExpired flag, so only the first pick on any card sends the "first"
 * click event.
 */
package com.valvoza.merchant.ui.account

import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.account.store.AccountManager
import app.analytics.trackGlobalEvent
import app.ext2.Event
import app.ext2.MmkvPropertyDelegate
import app.ext2.StatusBarUtils
import app.ext2.activityArgument
import app.ext2.contextString
import app.ext2.obs
import app.ext2.setDebounceClick
import app.ext2.setFakeBold
import app.ext2.setOnLongClick
import app.ext2.toastText
import app.popup.filter.FilterProvider
import app.session.duration.DurationTracker
import app.analytics.trackEvent
import app.web.nav.goWebView
import app.account.UserInfoStore
import com.valvoza.app.sdk.statistics.marketing.XEMarketing
import com.valvoza.base.statistics.trackStatistics
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.ext.showDialog
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.presenter.BusinessLoginPresenter
import com.valvoza.merchant.ui.account.presenter.ConsumerLoginPresenter
import component.bridge.jumpToHome
import kotlinx.android.synthetic.main.acu_fragment_role.*
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class LoginCharacterActivity : BaseActivity(), FilterProvider {

    /**
     * This flag is read and written through MmkvPropertyDelegate. It is only ever set to true, in
     * checkFirstSelect.
     */
    private var isCharacterSelectExpired: Boolean by MmkvPropertyDelegate(null, false, Boolean::class.javaObjectType)
    private val consumerPresenter by lazy { getPresenter(ConsumerLoginPresenter::class.java) }
    private val businessPresenter by lazy { getPresenter(BusinessLoginPresenter::class.java) }
    /**
     * This is re-read from the activity arguments on each access. When it is null, every card
     * click only sends analytics and never starts a login.
     */
    private val wxCode: String?
        get() = activityArgument<String>("wxCode")

    override fun isStateViewDefaultLoading(): Boolean = false

    override fun getLayoutId(): Int = R.layout.acu_fragment_role

    /**
     * This must return true, or onEvent never receives the 4096 event.
     */
    override fun isRegisterEventBus(): Boolean = true

    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        // Any other event code only reaches super.onEvent.
        if (event.code == 4096) {
            // Without a token, going home would start with no login state, so the user is asked to
            // retry instead.
            if (UserInfoStore.hasToken()) {
                XEMarketing.onLoginSuccess()

                DurationTracker.startSession(1)
                jumpToHome(this)
                finish()
            } else {
                "当前未正确获取用户态，请重试".toastText()
            }
        }
    }

    override fun initData() {
        StatusBarUtils.setImmersive(this)
        StatusBarUtils.changeStatusBarHeight(this, contentLayout)
        setFakeBold(titleView)
        setFakeBold(titleStudent)
        setFakeBold(titleTeacher)
        setFakeBold(titleManager)
        // The long press is consumed by returning true, so it triggers nothing else. Only the stu
        // card does this.
        stuLayout.setOnLongClick { true }
        stuLayout.setDebounceClick {
            trackStatistics("first_click_student")
            // Because this runs before the regular click event, on the very first pick the "first"
            // event is sent before the plain one.
            checkFirstSelect {
                trackEvent(
                    "app_click",
                    "page_submodule" to "角色选择页",
                    "page_name" to "角色选择页",
                    "page_button" to "首次选择我是学生"
                )
            }
            trackEvent(
                "app_click",
                "page_submodule" to "角色选择页",
                "page_name" to "角色选择页",
                "page_button" to "我是学生"
            )
            //我是角色选择
            trackEvent(
                "APP12001_chose_identify",
                "l_program" to "cappapp",
                "c_user_id" to AccountManager.getAccountInfo().userId,
                "page_id" to "cappapp63",
                "user_type" to "新用户",
                "cmm2" to "学生"
            )
            // The stu card logs in with role 3.
            wxCode?.let { consumerWxLogin(it, 3) }
        }
        lectureLayout.setDebounceClick {
            trackStatistics("first_click_teacher")
            checkFirstSelect {
                trackEvent(
                    "app_click",
                    "page_submodule" to "角色选择页",
                    "page_name" to "角色选择页",
                    "page_button" to "首次选择我是讲师"
                )
            }
            trackEvent(
                "app_click",
                "page_submodule" to "角色选择页",
                "page_name" to "角色选择页",
                "page_button" to "我是讲师"
            )
            // The lecture card uses role 2 and shares the same consumer login path.
            wxCode?.let { consumerWxLogin(it, 2) }
        }
        businessLayout.setDebounceClick {
            trackStatistics("first_click_merchant")
            checkFirstSelect {
                trackEvent(
                    "app_click",
                    "page_submodule" to "角色选择页",
                    "page_name" to "角色选择页",
                    "page_button" to "首次选择我是教学机构"
                )
            }
//      我是角色选择
            trackEvent(
                "APP12001_chose_identify",
                "l_program" to "cappapp",
                "page_id" to "cappapp63",
                "c_user_id" to AccountManager.getAccountInfo().userId,
                "user_type" to "新用户",
                "cmm2" to "商家"
            )
            // lifecycleScope cancels this coroutine if the activity is destroyed while the
            // business login is pending.
            lifecycleScope.launch {
                wxCode?.let {
                    // The loading state is shown only when a wxCode exists. It is cleared before
                    // an error is handled, but not on the success path, which finishes the
                    // activity.
                    stateViewLoading()
                    // A non-null result is the error Throwable, and null means success. For
                    // example, a Failure wrapping code -1003 goes to the bind-phone dialog.
                    businessPresenter.businessLoginWithWeChat(it)?.let { e ->
                        stateViewContent()
                        responseBusinessLogin(e)
                    } ?: run {
                        // The qualified this is needed because inside launch and run the plain
                        // receiver is the coroutine scope, not the activity.
                        jumpToHome(this@LoginCharacterActivity)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * The first call sets the flag and runs confirm. Every later call does nothing while the flag
     * stays true.
     */
    private fun checkFirstSelect(confirm: () -> Unit = {}) {
        if (isCharacterSelectExpired.not()) {
            isCharacterSelectExpired = true
            confirm.invoke()
        }
    }

    /**
     * Worked example: a plain RuntimeException("x") has no ValvozaException, so the code is -1,
     * the else branch is taken and "x" is toasted. A Failure wrapping a ValvozaException with code
     * 40163 shows the fixed toast instead.
     */
    private fun responseBusinessLogin(e: Throwable) {
        // The code is taken from a ValvozaException, either wrapped in a BaseViewModel.Failure or
        // thrown directly. Anything else maps to -1, which falls through to the generic toast.
        when (((e as? BaseViewModel.Failure)?.throwable as? ValvozaException ?: e as? ValvozaException)?.code ?: -1) {
            -1011 -> showDialog(
                contextString(R.string.acu_login_failed_tip),
                contextString(R.string.acu_old_user_failed_tip),
                type = 1,
                tips = contextString(R.string.acu_login_copy_link),
                onPositive = {
                    goWebView("https://admin.merchant.example/helpCenter/problem?first_id=55&second_id=86&document_id=doc_5e46acf7b32ea_cAIV9")
                })
            -1003 -> showDialog(
                title = "绑定手机确认",
                content = contextString(R.string.acu_bind_wx_main_content_1),
                type = 1,
                tips = "绑定手机",
                onPositive = {
                    trackGlobalEvent("bindphone_visit")
                    trackEvent("APP00001_bindphone_visit")
                    trackGlobalEvent("launch_login_wechat_nophone")
                    trackEvent("APP00001_launch_login_wechat_nophone")
                    startActivity<LoginWxNoPhoneBindActivity>(
                        "type" to 2,
                        "wx_info" to JSONObject(((e as? BaseViewModel.Failure)?.throwable as? ValvozaException
                            ?: e as? ValvozaException)?.data ?: "")
                            .optJSONObject("data")?.optString("user_info")
                    )
                })
            // For any other code, the message fallback is the ValvozaException msg, then the
            // Failure errorMsg, then the Throwable message, then "".
            40163 -> "微信授权码过期，请返回上个页面重新授权".toastText()
            else -> ((((e as? BaseViewModel.Failure)?.throwable as? ValvozaException) ?: e as? ValvozaException)?.msg
                ?: (e as? BaseViewModel.Failure)?.errorMsg ?: e.message ?: "").toastText()
        }
    }

    /**
     * Success always ends this activity after navigating home. Failure toasts the first available
     * message, in order: the ValvozaException msg, the Failure errorMsg, the Throwable message, then
     * an empty string.
     */
    private fun consumerWxLogin(wxCode: String, role: Int) {
        // Results for this call come through obs, which is bound to this activity. The onSuccess
        // and onFailure branches are chained on each delivered result.
        consumerPresenter.loginByWeChat(wxCode, role).obs(this) {
            it.onSuccess {
                // The role is logged so the debug output shows which card led to the successful
                // login.
                Log.d("LoginCharacter", "consumerWxLogin=$role")
                stateViewContent()
                "登录成功".toastText()
                jumpToHome(this)
                // Finishing removes the role screen, so going back from home does not return here.
                finish()
            }.onFailure { e ->
                stateViewContent()
                "登录失败! ${((e as? BaseViewModel.Failure)?.throwable as? ValvozaException ?: e as? ValvozaException)?.msg ?: (e as? BaseViewModel.Failure)?.errorMsg ?: e.message ?: ""}".toastText()
            }
        }
    }
}
