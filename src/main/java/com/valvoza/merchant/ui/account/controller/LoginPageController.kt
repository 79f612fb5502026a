/*
 * Drives the account sign-in pages: it moves between navigation destinations, calls the account
 * server, stores what a sign-in returns, and reports the outcome to the component that opened the
 * host activity. `init` has to run before anything that navigates, finishes or reports, because
 * those paths read its lateinit navigation controller, lifecycle owner and host activity. Most
 * server calls are wrapped in `runCatching` and return the Throwable, or null on success, so pages
 * check for null instead of catching. A successful sign-in goes through `saveAccountResult`, which
 * picks the stores to write from a user-type number. The companion keeps the last sign-in method
 * and the WeChat code in MMKV, so both survive restarts.
 */
package com.valvoza.merchant.ui.account.controller

import android.app.Activity
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import app.account.UserInfoStore
import app.account.store.AccountManager
import app.ext2.MmkvPropertyDelegate
import app.ext2.toastText
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.wechat.WeChatApi
import com.valvoza.client.sdk.core.service.account.AccountApi
import com.valvoza.client.sdk.core.service.account.LoginResponse
import com.valvoza.client.sdk.core.service.account.WxCodeDetailResponse
import com.valvoza.client.sdk.core.service.account.UserModels
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import androidx.fragment.app.FragmentActivity
import com.valvoza.merchant.core.account.CharacterInfo
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.business.UserInfo
import com.valvoza.merchant.core.account.consumer.AccountInfo
import com.valvoza.merchant.core.account.mock.MockAccountManager
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.account.AccountUIApi
import component.bridge.callComponent
import component.bridge.sendFailure
import component.bridge.sendResult
import component.bridge.sendSuccess
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class LoginPageController : BasePresenter() {

    /**
     * `showPage` maps each entry to exactly one navigation destination, and `currentPage`
     * remembers the one most recently requested.
     */
    enum class Page {
        home, login, character, bind, setPassword, verifyPhone, mandatoryBind, mandatoryVer, selectNation
    }

    /** The pages that open the nation list: the picked code goes back through that page's LiveData below. */
    enum class OriginPage {
        phoneCode, phonePwd, forceBindPhone, associatePhone
    }

    val loginActionLiveData = MutableLiveData<String>()
    val weCodeLiveData = MutableLiveData<String>()
    val phoneLiveData = MutableLiveData<String>()
    val errorLiveData = MutableLiveData<String>()

    fun navigateBack() = navigateUp()

    /**
     * The next three lateinit fields are set only by `init`. Reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mNavController: NavController
    private lateinit var mLifecycleOwner: LifecycleOwner
    val lifecycleOwner get() = mLifecycleOwner
    /**
     * This is the same object as the lifecycle owner, cast in `init`. Results go to it and it is
     * finished after reporting.
     */
    private lateinit var mHostActivity: Activity
    /**
     * Written by `wxCodeDetail`, `requestWxLoginAgain` and `setWxCodeInfo`. The two server paths
     * replace it only when the response is non-null, so a failed lookup keeps the previous
     * details.
     */
    var wxDetail: WxCodeDetailResponse.Data? = null // 微信授权码详情

    private var jumpSelCharacter = false

    /**
     * Built on first use, and then one instance serves every WeChat authorisation this controller
     * asks for.
     */
    val weChatApi: WeChatApi by lazy { WeChatApi() }

    /**
     * `navigateHome` writes its flag here just before it shows the home page.
     */
    val needHomeAnimation = AtomicBoolean(true)
    /**
     * `showPage` updates this before navigating, so it records the request even when the page was
     * already on screen.
     */
    var currentPage = Page.home

    /**
     * Phone callbacks that `codeLoginListeners` calls after the page callbacks, each one with the
     * phone number.
     */
    var loginFragmentCall = arrayListOf<(String) -> Unit>()
    /**
     * Page-switch callbacks. They run before the phone callbacks so the code page is showing
     * before it receives the number.
     */
    private val pageCalls = arrayListOf<() -> Unit>()
    private var wakeParams: String? = null

    // 密码登录转验证码登录：切回验证码页并带上手机号
    val codeLoginListeners = listOf<(String) -> Unit>({ phone ->
        pageCalls.forEach { it() }
        // Both lists are read when the listener runs, not when it is created, so callbacks added
        // later through `pageListeners` and `phoneCallbacks` are included.
        loginFragmentCall.forEach { it(phone) }
    })

    /**
     * Returns the live list, so callers add and remove callbacks in place.
     */
    fun pageListeners() = pageCalls

    fun phoneCallbacks() = loginFragmentCall

    fun setWakeParams(params: String?) {
        wakeParams = params
    }

    // 登录首页是导航图的起点，已在首页时不再压入一个
    fun navigate(page: Page, vararg pairs: Pair<String, Any?>) {
        // A null current destination fails the id match, so home is shown in that case. For
        // example, `navigate(Page.home)` while home is on screen does nothing, and
        // `navigate(Page.login)` always navigates.
        if (page != Page.home || mNavController.currentDestination?.id != R.id.acu_homefragment) showPage(page, *pairs)
    }

    fun openPage(page: Page, vararg pairs: Pair<String, Any?>) = showPage(page, *pairs)

    /**
     * Calls `showPage` directly and skips the check in `navigate`, so this can push another home
     * page onto the stack.
     */
    fun navigateHome(anim: Boolean) {
        needHomeAnimation.set(anim)
        showPage(Page.home)
    }

    /**
     * Same outcome as `exit`: the caller gets a failure and the host activity closes.
     */
    fun back() = notifyCCResult(false)

    fun onBack() = navigateUp()

    fun exit() = notifyCCResult(false)

    /**
     * The success result is sent before `finish`, so it is already set when the activity closes.
     */
    fun onLoginSuccess() {
        mHostActivity.sendResult(AccountUIApi.LOGIN_SUCCESS)
        mHostActivity.finish()
    }

    suspend fun sendVerifyCode(phone: String) = sendCode(phone)

    suspend fun loginWithCode(phone: String, code: String) = phoneCodeLogin(phone, code)

    suspend fun loginByPassword(phone: String, password: String) = phonePswLogin(phone, password)

    /**
     * Missing WeChat credentials become empty strings before they reach `wxLogin`.
     */
    suspend fun loginByWeChat(accessToken: String?, openId: String?, role: Int) = wxLogin(accessToken ?: "", openId ?: "", role)

    suspend fun waitForWxCode() = getWxAuthResult()

    suspend fun fetchWxCode() = getWxAuthResult()

    suspend fun fetchWeChatUserInfo(code: String) = wxCodeDetail(code)

    suspend fun refreshWeChatUserInfo() = requestWxLoginAgain()

    fun weChatUserInfo() = wxDetail

    val userInfo get() = wxDetail

    fun switchPage(page: Page) = showPage(page)

    fun onBackClick() = navigateUp()

    fun onBack(result: Boolean) = notifyCCResult(result)

    fun onBindSuccess() = navigateUp()

    suspend fun sendBindCode(phone: String) = sendCodeForBindPhone(phone)

    suspend fun sendRegisterCode(phone: String) = sendCode(phone)

    suspend fun bindPhoneToCharacter(phone: String, code: String, role: Int) = bindPhone(phone, code, role)

    suspend fun bindPhoneToUser(accessToken: String?, openId: String?, phone: String, code: String) =
        bindPhoneForBusinessRegister(accessToken ?: "", openId ?: "", phone, code)

    /**
     * The lifecycle owner must be an Activity. Any other owner makes the cast throw
     * ClassCastException.
     */
    fun init(nav: NavController, lifecycleOwner: LifecycleOwner) {
        this.mLifecycleOwner = lifecycleOwner
        mNavController = nav
        mHostActivity = lifecycleOwner as Activity
    }

    fun navigateUp() {
        mNavController.navigateUp()
    }

    /**
     * The result goes to the host before it finishes, so the caller receives it when the activity
     * closes.
     */
    fun notifyCCResult(result: Boolean) {
        if (result) sendSuccess(mHostActivity) else sendFailure(mHostActivity)
        mHostActivity.finish()
    }

    fun notifyCCResult() {
        // Here the outcome comes from `CharacterManager.isShowDot()` instead of from an argument.
        if (CharacterManager.isShowDot()) sendSuccess(mHostActivity) else sendFailure(mHostActivity)
        mHostActivity.finish()
    }

    // API
    suspend fun phoneCodeLogin(phone: String, password: String) = runCatching {
        // The second argument is passed to the server as the code. A non-null response records
        // "phone" as the last method and is saved as type 4. A null response is saved nowhere and
        // still returns null, just like success.
        AccountApi
            .phoneCodeLogin(phone, password)
            .let { result ->
                if (result != null) {
                    lastTimeLoginAction = "phone"
                    saveAccountResult(4, result)
                }
                result
            }
    }.exceptionOrNull()

    /**
     * A failed or refused authorisation returns null and skips the lookup. This call has no
     * `runCatching`, so an exception from `wxCodeDetail` reaches the caller.
     */
    suspend fun requestWxLoginAgain() {
        getWxAuthResult()?.let {
            AccountApi.wxCodeDetail(it)?.let { result -> wxDetail = result }
        }
    }

    /** Throws on failure (the one-click controller reads the error's message). */
    suspend fun phoneOneClickLogin(token: String, sessionId: String) {
        // This call has no `runCatching`, so server errors propagate. Only a non-null response
        // records "oneClick" and saves as type 4.
        AccountApi.phoneOneClickLogin(token, sessionId)?.let {
            lastTimeLoginAction = "oneClick"
            saveAccountResult(4, it)
        }
    }

    /** After a sign-in: the role check page, as the phone sign-in goes on. */
    fun finishWithLoginCheck() = navigate(Page.character, "loginAction" to lastTimeLoginAction)

    /**
     * Same steps as `phoneCodeLogin`, but against the password endpoint, and it also records
     * "phone".
     */
    suspend fun phonePswLogin(phone: String, password: String) = runCatching {
        AccountApi
            .phonePswLogin(phone, password)
            .let { result ->
                if (result != null) {
                    lastTimeLoginAction = "phone"
                    saveAccountResult(4, result)
                }
                result
            }
    }.exceptionOrNull()

    /**
     * Returns the failure, or null once the server accepts the request.
     */
    suspend fun sendCode(phone: String) = runCatching {
        AccountApi.sendCode(phone)
    }.exceptionOrNull()

    /** The sign-in code to [phone] under its nation code. */
    suspend fun sendCode(phone: String?, nationCode: String) = runCatching {
        // A null phone is sent as an empty string.
        AccountApi.sendSmsCode(phone.orEmpty(), nationCode)
    }.exceptionOrNull()

    /** The identity check: the code sent to the signed-in phone; null when it holds. */
    suspend fun phoneCodeCheckLogin(phone: String, code: String, nationCode: String) = runCatching {
        AccountApi.verifySmsCode(phone, code, nationCode)
    }.exceptionOrNull()

    fun setJumpSelCharacter(jumpSelCharacter: Boolean) {
        this.jumpSelCharacter = jumpSelCharacter
    }

    /**
     * Each destination receives the pairs as its argument bundle through `bundleOf`.
     */
    fun showPage(page: Page, vararg pairs: Pair<String, Any?>) {
        this.currentPage = page
        when (page) {
            Page.home -> mNavController.navigate(R.id.acu_homefragment, bundleOf(*pairs))
            Page.login -> mNavController.navigate(R.id.acu_loginfragment, bundleOf(*pairs))
            // The character page always receives a "loginAction". When the caller passes no pairs,
            // the stored `lastTimeLoginAction` fills it in. `finishWithLoginCheck` passes the same
            // key explicitly.
            Page.character -> if (pairs.isEmpty()) {
                mNavController.navigate(
                    R.id.acu_characterselfragment,
                    bundleOf("loginAction" to lastTimeLoginAction)
                )
            } else {
                mNavController.navigate(R.id.acu_characterselfragment, bundleOf(*pairs))
            }
            Page.bind -> mNavController.navigate(R.id.acu_bindfragment, bundleOf(*pairs))
            Page.mandatoryBind -> mNavController.navigate(R.id.acu_mandatorybindfragment, bundleOf(*pairs))
            Page.mandatoryVer -> mNavController.navigate(R.id.acu_mandatoryverfragment, bundleOf(*pairs))
            Page.selectNation -> mNavController.navigate(R.id.acu_nationlistfragment, bundleOf(*pairs))
            Page.setPassword -> mNavController.navigate(R.id.acu_setpasswordfragment, bundleOf(*pairs))
            Page.verifyPhone -> mNavController.navigate(R.id.acu_verifyfragment, bundleOf(*pairs))
        }
    }

    /**
     * Gives true on success and false on any failure. The toast prefers the ValvozaException
     * message, unwrapping Failure.error first, then the Failure or exception message, else "".
     */
    suspend fun setPassword(password: String) = runCatching {
        AccountApi.setPassword(password)
    }.map {
        true
    }.onFailure {
        (it as? BaseViewModel.Failure).let { failure ->
            val target = ((failure?.error ?: it) as? ValvozaException ?: it as? ValvozaException)
            toastText(target?.errorMsg ?: (failure?.errorMessage ?: it.message) ?: "")
        }
    }.getOrDefault(false)

    /**
     * Same flow and message choice as `setPassword`: true on success, and a toast plus false on
     * failure.
     */
    suspend fun verifySetPassword(phone: String, code: String) = runCatching {
        AccountApi.verifySetPassword(phone, code)
    }.map {
        true
    }.onFailure {
        (it as? BaseViewModel.Failure).let { failure ->
            toastText(
                (((failure?.error ?: it) as? ValvozaException ?: it as? ValvozaException)
                    ?.errorMsg
                    ?: (failure?.errorMessage ?: it.message)
                    ?: ""))
        }
    }.getOrDefault(false)

    /**
     * Suspends until WeChat calls back. The failure callback shows a toast and resumes with null.
     * Success stores the code in the persisted `weCode` and then resumes with it. Any exception
     * becomes null through `getOrNull`.
     */
    suspend fun getWxAuthResult(): String? = runCatching {
        suspendCancellableCoroutine<String?> { cont ->
            weChatApi.login(mLifecycleOwner,
                failure = {
                    toastText("微信授权失败")
                    cont.resume(null)
                }
            ) { _, code ->
                weCode = code
                cont.resume(code)
            }
        }
    }.getOrNull()

    /**
     * Failures are dropped without a message. Only a non-null response replaces `wxDetail`.
     */
    suspend fun wxCodeDetail(code: String) {
        runCatching {
            AccountApi.wxCodeDetail(code)
        }.onSuccess {
            if (it != null) wxDetail = it
        }
    }

    fun navigateToPage(page: Page, vararg pairs: Pair<String, Any?>) = navigate(page, *pairs)

    /**
     * The two `setWxCodeInfo` overloads write different fields, chosen by the argument type. The
     * server type goes to `wxDetail`, and `UserModels.WxDetail` goes to `wxBindDetail`.
     */
    fun setWxCodeInfo(info: WxCodeDetailResponse.Data) { wxDetail = info }

    /**
     * Holds the bind pages' WeChat account, separate from `wxDetail`, and read back through
     * `wxCodeInfo`.
     */
    private var wxBindDetail: UserModels.WxDetail? = null

    /** The WeChat account the bind pages work on (set by the code page, read by the merge page). */
    val wxCodeInfo get() = wxBindDetail

    fun setWxCodeInfo(info: UserModels.WxDetail) { wxBindDetail = info }

    /** The WeChat code for the bind pages, asked through [activity]. */
    suspend fun fetchWeChatCode(activity: FragmentActivity) = AccountController.getWxAuthResult(activity)

    /**
     * The bind pages' sign-in with the code sent to [phone] (its session token authorises the bind);
     * nothing is saved and no page opens. A failure shows its message and gives null.
     */
    suspend fun navigateMainPage(phone: String, code: String, nationCode: String, source: String) = runCatching {
        AccountApi.phoneCodeLogin(phone, code)
    }.onFailure {
        // The message comes from a ValvozaException inside a Failure, or from the throwable if it
        // is one itself. Otherwise the throwable's message is used, or an empty string.
        toastText(((it as? BaseViewModel.Failure)?.error as? ValvozaException ?: it as? ValvozaException)?.errorMsg ?: it.message.orEmpty())
    }.getOrNull()

    /**
     * Returns the failure, or null when the merge check passes.
     */
    suspend fun bindWxMergeCheck(wxUserId: String, bUserId: String, token: String) = runCatching {
        AccountApi.bindWxMergeCheck(wxUserId, bUserId, token)
    }.exceptionOrNull()

    suspend fun oldAccountUpgradeForWechat(phone: String?, accountId: String, openId: String, wxPhone: String, nationCode: String) =
        runCatching {
            // A null phone is sent as an empty string, and the other values pass through
            // unchanged.
            AccountApi.oldAccountUpgradeForWechat(phone.orEmpty(), accountId, openId, wxPhone, nationCode)
        }.exceptionOrNull()

    suspend fun mergeAccount(phone: String, nationCode: String) = runCatching {
        AccountApi.mergeAccount(phone, nationCode)
    }.exceptionOrNull()

    var qqAuthInfo: com.valvoza.base.login.QQInfo? = null

    /** QQ's authorisation; null (with a toast) when QQ is not installed. */
    suspend fun getQQAuthResult(): com.valvoza.base.login.QQInfo? {
        // The install check only decides whether the toast appears. Null is returned either way.
        if (!com.tencent.tauth.Tencent.isQQInstalled(mHostActivity)) toastText("未安装QQ")
        return null
    }

    /** No QQ sign-in route on the server: every attempt fails. */
    suspend fun loginWithQq(token: String, openId: String): Throwable? = UnsupportedOperationException("QQ登录暂不可用")

    /**
     * After saving, the role is written to `CharacterManager`. With the default role 3,
     * `saveAccountResult` takes the 2/3 branch, unless the response says the phone is bound, in
     * which case it takes branch 4. "wx" is recorded as the last method.
     */
    suspend fun wxLogin(access_token: String, open_id: String, role_type: Int = 3) = runCatching {
        AccountApi.wxLogin(access_token, open_id, role_type)
            .let { info ->
                if (info != null) {
                    lastTimeLoginAction = "wx"
                    saveAccountResult(role_type, info)
                    CharacterManager.update(CharacterInfo(role_type))
                }
                info
            }
    }.exceptionOrNull()

    suspend fun bindPhone(phone: String, code: String, role: Int) = runCatching {
        // After a type-4 save, the bind component receives the union id and the business user id.
        // Both are read after the save, so they reflect this response.
        AccountApi.bindPhone(phone, code)
            .let { info ->
                if (info != null) {
                    saveAccountResult(4, info)
                    callComponent(
                        "XSUI:bigclass-ui", "bindAccount", mapOf(
                        "unionId" to AccountManager.getAccountInfo().unionId,
                        "bUserId" to UserInfoStore.userInfo.b_user_id
                    ))
                }
                info
            }
    }.exceptionOrNull()

    /** The mandatory bind's phone bind (AccountApi.bindPhone takes no nation code). */
    suspend fun bindPhone(phone: String, code: String, nationCode: String) = bindPhone(phone, code, 0)

    /** The QQ account a QQ sign-in left for the bind page. */
    fun getQQInfo() = cachedQqInfo

    /** Binds a phone to the QQ account: QQ sign-in is not available, as loginWithQq answers. */
    suspend fun qqBindPhone(phone: String, code: String, token: String, openId: String, unionId: String, nationCode: String): Throwable? =
        UnsupportedOperationException("QQ登录暂不可用")

    /**
     * Saved as type 1. A response with `isBindPhone` equal to 1 is saved as type 4 instead,
     * through the redirect in `saveAccountResult`.
     */
    suspend fun bindPhoneForBusinessRegister(
        access_token: String,
        open_id: String, phone: String, code: String
    ) = runCatching {
        AccountApi.bindPhoneForBusinessRegister(access_token, open_id, phone, code)
            .let { info ->
                if (info != null) {
                    saveAccountResult(1, info)
                }
                info
            }
    }.exceptionOrNull()

    suspend fun sendCodeForBindPhone(phone: String) = runCatching {
        AccountApi.sendCodeForBindPhone(phone)
    }.exceptionOrNull()

    /**
     * The parameter order here is (area code, phone), but `AccountApi` receives them as (phone,
     * area code).
     */
    suspend fun sendCodeForBindPhone(areaCode: String, phone: String) = runCatching {
        AccountApi.sendCodeForBindPhone(phone, areaCode)
    }.exceptionOrNull()

    /**
     * Returns the failure, or null once the code is sent.
     */
    suspend fun sendCodeForSetPassword() = runCatching {
        AccountApi.sendCodeForSetPassword()
    }.exceptionOrNull()

    companion object {
        // Stored in MMKV under this key, so it persists across restarts and starts as an empty
        // string. The shown code writes "phone", "oneClick" and "wx".
        var lastTimeLoginAction by MmkvPropertyDelegate(
            "app-account-ui-lastTimeLoginAction",
            "",
            String::class.java
        )
        // The last WeChat authorisation code, persisted. It is written by `getWxAuthResult` and
        // `saveWxCode`.
        var weCode by MmkvPropertyDelegate(
            "app-account-wx-code",
            "",
            String::class.java
        )

        val loginType get() = lastTimeLoginAction

        // Kept in memory in the companion, so every controller instance sees the same cached QQ
        // account until the process ends.
        var cachedQqInfo: com.valvoza.base.login.QQInfo? = null

        fun cacheQqInfo(info: com.valvoza.base.login.QQInfo) { cachedQqInfo = info }

        // In memory only. It stays an empty string until `setSessionToken` runs.
        private var sessionTokenValue = ""

        /** The bind pages' session token, from their sign-in until the bind answers. */
        val sessionToken get() = sessionTokenValue

        fun setSessionToken(token: String) { sessionTokenValue = token }

        /** Keeps the consumer user a WeChat bind answered: now bound to WeChat. */
        fun saveUserInfo(user: UserModels.User) {
            // An empty token from the response keeps the stored token. For example, with a stored
            // "abc" and a response token "", the saved copy still has "abc". The WeChat-bound flag
            // is set true regardless of the response.
            ConsumerAccountManager.applyAccountInfo(
                ConsumerAccountManager.getAccountInfo2().copy(
                    userId = user.userId, unionId = user.unionId, token = user.token.ifEmpty { ConsumerAccountManager.getAccountInfo2().token },
                    isBindWx = true
                )
            )
        }

        fun saveWxCode(code: String) {
            weCode = code
        }

        fun onUserInfoUpdated(info: LoginResponse.Data) = saveAccountResult(4, info)

        // Null text fields become empty strings. Each flag is true only when its value is 1. `it
        // ?: 0 == 1` evaluates as `(it ?: 0) == 1`, so null gives false and 2 gives false.
        private fun userInfoFrom(result: LoginResponse.Data): UserInfo {
            return UserInfo().also { userInfo ->
                userInfo.b_user_id = result.bUserId ?: ""
                // When `MockAccountManager` has a token, it replaces the server's token here.
                userInfo.token = if (MockAccountManager.isAvailableWithToken()) {
                    MockAccountManager.getToken()
                } else {
                    result.token ?: ""
                }
                userInfo.phone_name = result.phoneName ?: ""
                userInfo.headimgurl = result.headimgurl ?: ""
                userInfo.wx_nick_name = result.wxNickName ?: ""
                userInfo.nickname = result.nickname ?: ""
                userInfo.union_id = result.unionId ?: ""
                userInfo.wx_openid = result.wxOpenid ?: ""
                userInfo.wx_headimgurl = result.wxHeadimgurl ?: ""
                userInfo.isBindWx = result.isBindWx.let {
                    it ?: 0 == 1
                }
                userInfo.isBindPhone = result.isBindPhone.let {
                    it ?: 0 == 1
                }
                userInfo.isSetPassword = result.isSetPassword.let {
                    it ?: 0 == 1
                }
            }
        }

        // The `userType` number selects the stores to write. Types 1, 2 and 3 are redirected to 4
        // when the response says the phone is bound. Any other number, such as the 0 from the
        // nation-code `bindPhone`, writes nothing.
        fun saveAccountResult(userType: Int, result: LoginResponse.Data) {
            when (userType) {
                1 -> {
                    if (result.isBindPhone == 1) {
                        // 已经有手机号 直接登录
                        saveAccountResult(4, result)
                        return
                    }
                    userInfoFrom(result).also {
                        UserInfoStore.saveUserInfo(it)
                    }
                }
                2, 3 -> {
                    if (result.isBindPhone == 1) {
                        // 已经有手机号 直接登录
                        saveAccountResult(4, result)
                        return
                    }
                    // Types 2 and 3 write the account together with its character type, using the
                    // `userType` passed in.
                    AccountManager.saveAccountInfoAndCharacter(
                        AccountInfo(
                            userId = result.userId ?: "",
                            unionId = result.unionId ?: "",
                            wx_openid = result.unionId ?: "",
                            wx_nick_name = result.nickname ?: "",
                            wx_headimgurl = result.avatar ?: "",
                            sex = result.sex ?: -1,
                            country = result.country ?: "",
                            province = result.province ?: "",
                            city = result.city ?: "",
                            language = result.language ?: "",
                            token = if (MockAccountManager.isAvailableWithToken()) {
                                MockAccountManager.getToken()
                            } else {
                                // A non-empty `apiToken` wins. An empty one falls back to `token`,
                                // and a null `apiToken` makes the whole value null, which the `?:
                                // ""` turns into an empty string. For example, apiToken "" with
                                // token "t1" gives "t1", and apiToken null gives "".
                                result.apiToken?.ifEmpty { result.token }
                            }
                                ?: "",
                            phone_name = result.phoneName ?: "",
                            isBindWx = result.isBindWx.let {
                                it ?: 0 == 1
                            },
                            isBindPhone = result.isBindPhone.let {
                                it ?: 0 == 1
                            },
                            isSetPassword = result.isSetPassword.let {
                                it ?: 0 == 1
                            },
                            isNewUser = result.isNewUser.let {
                                it ?: 0 == 1
                            },
                        ),
                        userType
                    )
                }
                4 -> {
                    // Type 4 writes both stores: the user info store first, then the account
                    // manager.
                    userInfoFrom(result).also {
                        UserInfoStore.saveUserInfo(it, false)
                    }
                    // 1 微信登录记录unionId 登录成功后都记录atoken信息
                    AccountManager.saveAccountInfo(
                        AccountInfo(
                            userId = result.userId ?: "",
                            unionId = result.unionId ?: "",
                            wx_openid = result.unionId ?: "",
                            nickname = result.nickname ?: "",
                            wx_nick_name = result.wxNickName ?: "",
                            wx_headimgurl = result.wxHeadimgurl ?: "",
                            headimgurl = result.headimgurl ?: "",
                            token = result.token ?: "",
                            phone_name = result.phoneName ?: "",
                            isBindWx = result.isBindWx.let {
                                it ?: 0 == 1
                            },
                            isBindPhone = result.isBindPhone.let {
                                it ?: 0 == 1
                            },
                            isSetPassword = result.isSetPassword.let {
                                it ?: 0 == 1
                            },
                            isNewUser = result.isNewUser.let {
                                it ?: 0 == 1
                            },
                        )
                    )
                }
            }
        }
    }
}
