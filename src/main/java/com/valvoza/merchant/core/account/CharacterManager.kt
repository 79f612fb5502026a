/*
 * Keeps the signed-in user's role (business, lecturer or student), stores it, and routes the app
 * once login finishes. signIn first applies any shop choice passed in the intent. It then starts
 * the business, teacher or student entry for the current role. When no role is set, it asks the
 * home page and falls back to the in-memory last role. update is the path that changes the role
 * with side effects. Account queries read UserInfoStore for business users and AccountManager for
 * the others, and logout clears the account stores before restarting the app.
 */
package com.valvoza.merchant.core.account

import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.tencent.smtt.sdk.QbSdk
import com.blankj.utilcode.util.ActivityUtils as ActivityHolder
import app.util.android.common.AppBuildInfo
import com.valvoza.app.core.account.consumer.H5AccountManager
import com.valvoza.app.sdk.report.learn.XELearnRecord
import com.valvoza.app.sdk.report.progress.XELearnProgress
import com.valvoza.app.sdk.statistics.marketing.XEMarketing
import app.analytics.Analytics
import com.valvoza.base.monitor.XEMonitor
import app.monitor.setUserData
import app.monitor.setValidUserId
import app.ext2.MmkvPropertyDelegate as Pref
import app.ext2.toastText
import app.text.strings.nonBlankOrNull
import app.session.duration.DurationTracker
import app.route.smain.SmainRouter
import app.bridge.teachermain.route.TeacherMainRouter
import com.valvoza.merchant.core.account.mock.MockAccountManager
import com.valvoza.merchant.core.account.privacy.PrivacyDialog
import com.valvoza.merchant.core.account.shop.UserDefaultShopSelInfo
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.account.AccountUIApi
import com.valvoza.merchant.ui.shop.ShopUIApi
import app.component.ComponentLauncher
import app.account.UserInfoStore
import app.account.store.AccountManager
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.platform.core.tracking.loginUser
import com.valvoza.platform.core.tracking.logoutUser
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CharacterManager {


    /**
     * Role codes compared throughout this object; trackUserInfo maps 1, 2 and 3 to the analytics
     * tags "B", "T" and "S".
     */
    const val CHARACTER_BUSINESS = 1

    const val CHARACTER_LECTURE = 2

    const val CHARACTER_STUDENT = 3

    const val JUMP_MESSAGE = 2313
    const val SWITCH_CODE = 4

    /**
     * Persisted through the Pref delegate under the given key, with an empty CharacterInfo as the
     * default when nothing is stored yet.
     */
    var characterInfo: CharacterInfo by Pref(
        "app-account-ui-characterInfo-v1.1",
        CharacterInfo(),
        CharacterInfo::class.java
    )

    var lastState: LastState by Pref(
        "lastState",
        LastState(),
        LastState::class.java
    )

    /**
     * 默认是第一次进入
     */
    var isFirst: Boolean by Pref("isFirst", true, Boolean::class.javaObjectType)

    /**
     * 上一次的角色状态
     */
    var theLastTimeCharacter: Int = 1


    /**
     * 当然用户登录完成后，跳转到对应的页面
     */
    fun signIn(context: Context?, intent: Intent?, startLogin: (() -> Unit)? = null) {

        if (intent != null) {

            // A non-empty JSON "shopInfo" extra carries a shop choice; once it parses to a
            // non-null object, the role is forced to student before the default shop is checked.
            val str = intent.getStringExtra("shopInfo")

            if (!str.isNullOrEmpty()) {
                val userDefaultShopSelInfo = Gson().fromJson<UserDefaultShopSelInfo>(
                    str,
                    UserDefaultShopSelInfo::class.java
                )

                if (userDefaultShopSelInfo != null) {

                    update(CharacterInfo(CHARACTER_STUDENT))

                    val shop = UserShopManager.getCurrentShop()

                    if (shop != null) {
                        // Updates the default shop only when the ids differ, ignoring case; a null
                        // current shopId gives null != true, which is true, so the shop is still
                        // updated.
                        if (shop.shopId?.equals(userDefaultShopSelInfo.shopId, true) != true) {
                            UserShopManager.updateDefaultShop(
                                userDefaultShopSelInfo.shopName,
                                userDefaultShopSelInfo.shopId,
                                userDefaultShopSelInfo.shopLogoUrl,
                                userDefaultShopSelInfo.userId,
                            )
                        }
                    } else {

                        UserShopManager.updateDefaultShop(
                            userDefaultShopSelInfo.shopName,
                            userDefaultShopSelInfo.shopId,
                            userDefaultShopSelInfo.shopLogoUrl,
                            userDefaultShopSelInfo.userId,
                        )
                    }
                }
            }
        }


        if (MockAccountManager.isAvailableWithToken()) {

            toastText("当前模拟用户已启用")

        }

        // Business entry: reports the login, starts the registered components, runs the caller's
        // callback and remembers the business role for later fallback.
        val signInAsManager: () -> Unit = {

            onBusinessLogin()

            /**
             * 通知需要启动的组件
             */
            ComponentLauncher.launch(context)

            startLogin?.invoke()

            theLastTimeCharacter = CHARACTER_BUSINESS

        }

        // Returns the launched Job; no dispatcher is given, so the shop check runs on
        // Dispatchers.Default.
        val signInAsStudent: () -> Job = {

            onConsumerLogin()

            GlobalScope.launch {

                // match opens the student main page and records the role; unMatch calls signIn
                // again, which re-dispatches on whatever role the selection pages left.
                checkSelectShopWhenStudent(match =
                {
                    SmainRouter.jumpStudentMain(context, intent)
                    startLogin?.invoke()

                    theLastTimeCharacter = CHARACTER_STUDENT

                }, unMatch = {

                    /**
                     * 此时需要进入切换角色页面
                     */

                    signIn(context, intent, startLogin)

                })
            }
        }

        /**
         * 讲师登录流程
         */
        val signInAsTeacher: () -> Unit = {

            onConsumerLogin()
            TeacherMainRouter.openTeacherMain(context, intent)

            startLogin?.invoke()

            theLastTimeCharacter = CHARACTER_LECTURE
        }


        // Only runs the caller's callback, so startLogin still fires when the home page or shop
        // list gives no result.
        val callMissed: () -> Unit = {
            startLogin?.invoke()
        }

        /**
         * 异步刷新用户信息
         */
        GlobalScope.launch(Dispatchers.Main) {
            // Runs alongside the dispatch below; nothing in signIn waits for the refresh to
            // finish.
            AccountUIApi.updateUserInfo()
        }

        /**
         * 如果已经有角色信息，说明之前已经选择过角色，不需要重复选择
         */
        when (character) {
            // A business user with available shop info goes straight in; otherwise the shop list
            // gets signInAsManager and callMissed as its two callbacks.
            CHARACTER_BUSINESS -> {

                if (ShopInfoManager.isAvailable()) {

                    signInAsManager()

                } else {
                    ShopUIApi.jumpShopList(signInAsManager, callMissed)
                }

                return
            }

            CHARACTER_LECTURE -> {
                signInAsTeacher()

            }

            CHARACTER_STUDENT -> {
                signInAsStudent()
            }

            else -> {
                // No known role: waits on the home page, then falls back to theLastTimeCharacter;
                // values other than 1, 2 or 3 start no flow.
                GlobalScope.launch {

                    val home = AccountUIApi.home(intent)

                    if (home) {

                        /**
                         * 如果有角色刚好有缓存，
                         * 则直接跳
                         */
                        when (theLastTimeCharacter) {
                            CHARACTER_BUSINESS -> {
                                // The business fallback checks UserInfoStore's token, while
                                // lecturer and student check AccountManager's; without a token no
                                // flow runs and callMissed is not called.
                                if (UserInfoStore.hasToken()) {

                                    /**
                                     * 校验是否绑定过店铺
                                     */
                                    if (ShopInfoManager.isAvailable()) {

                                        signInAsManager()

                                    } else {

                                        ShopUIApi.jumpShopList(signInAsManager, callMissed)
                                    }
                                }

                                return@launch
                            }

                            CHARACTER_LECTURE -> {

                                if (AccountManager.hasLoginToken()) {
                                    signInAsTeacher()
                                }
                                return@launch
                            }

                            CHARACTER_STUDENT -> {

                                if (AccountManager.hasLoginToken()) {
                                    signInAsStudent()
                                }
                                return@launch
                            }
                        }
                    } else {
                        // The home page returned false, so only the caller's callback runs.
                        callMissed()
                    }
                }
                return
            }
        }
    }

    /**
     * Sends user id, name, unionId, role and, when a top activity exists, the TBS version to the
     * monitor; Analytics.login runs only for a non-blank unionId.
     */
    private fun trackUserInfo() {
        val monitor = XEMonitor

        monitor.setValidUserId(userId)
        monitor.setUserData("name", nickname)
        monitor.setUserData("unionId", unionId)
        monitor.setUserData("role", character?.toString())
        ActivityHolder.getTopActivity()
            ?.let { monitor.setUserData("tbsVersion", "${QbSdk.getTbsVersion(it)}") }


        (unionId.nonBlankOrNull())?.let {
            Analytics.login(
                it,
                when (character) {
                    CHARACTER_BUSINESS -> "B"
                    CHARACTER_LECTURE -> "T"
                    CHARACTER_STUDENT -> "S"
                    else -> return
                }
            )
        }
    }

    private fun onBusinessLogin() {
        trackUserInfo()
        XEMarketing.onBusinessLogin()
        // Learn records are flushed after the marketing login call in both the business and
        // consumer paths.
        XELearnRecord.flush()
    }

    private fun onConsumerLogin() {
        trackUserInfo()
        XEMarketing.onConsumerLogin()
        XELearnRecord.flush()
    }

    private fun trackLogout() {
        Analytics.onAppStop()
    }


    /**
     * The role-changing path: clears side state, stores the role, reports the user and records the
     * in-memory last role.
     */
    fun update(accountInfo: CharacterInfo) {

        /**
         * 角色发生改变，需要退出商家主页
         */
        if (accountInfo.character != CHARACTER_BUSINESS) {
            // Only a switch from business to a non-business role clears the business token; for
            // example, 1 to 3 clears it, while 3 to 2 does not.
            if (characterInfo.character == CHARACTER_BUSINESS) {
                ShopUIApi.clearBusinessToken()
            }
        }

        // Stored before loginUser and trackUserInfo run, so both run after the new role is saved.
        characterInfo = accountInfo
        loginUser(this)

        trackUserInfo()

        this.theLastTimeCharacter = accountInfo.character
    }

    fun updateSetPassword(setPassword: Boolean) {

        // The flag is written to both stores whatever the role, so getter calls from either store
        // agree afterwards.
        val userInfo = UserInfoStore.userInfo
        userInfo.isSetPassword = setPassword

        UserInfoStore.saveUserInfo(userInfo, false)

        val accountInfo = AccountManager.getAccountInfo()
        accountInfo.isSetPassword = setPassword

        AccountManager.saveAccountInfo(accountInfo)
    }

    /**
     * Suspends while the shop and role pages are shown; it recurses while the user keeps choosing
     * student, and it calls neither callback when characterSel returns false.
     */
    private suspend fun checkSelectShopWhenStudent(match: () -> Unit, unMatch: () -> Unit) {

        val shopId = UserShopManager.getShopId()

        if (shopId.isNotEmpty()) {

            match()

        } else {
            if (ShopMainUIApi.jumpShopSelPage(
                    isShowLogout = true,
                    viewOrigin = "登录"
                )
            ) {
                /**
                 * 跳转选择店铺页面
                 */
                match()

            } else {

                // After role selection, a student goes through the shop check again; any other
                // role goes to unMatch.
                val b1 = AccountUIApi.characterSel()

                /**
                 * 跳转角色选择页面
                 */
                if (b1) {

                    when (character) {
                        CHARACTER_STUDENT -> {

                            checkSelectShopWhenStudent(match, unMatch)
                        }

                        else -> {
                            unMatch()
                        }
                    }
                }
            }
        }
    }


    /**
     * reset() writes the default CharacterInfo directly, without update, so no business token is
     * cleared and theLastTimeCharacter keeps its value.
     */
    fun clearAccount() {

        UserShopManager.resetShop()

        reset()

        AccountManager.clearAccountInfo()

        UserInfoStore.resetUserInfo()

        H5AccountManager.logout()

        MockAccountManager.reset()

        XELearnRecord.reset()

        XELearnProgress.clear()
    }

    /**
     * Unlike clearAccount, this also clears the privacy agreement but leaves the shop, role, H5,
     * mock-free learn data and progress stores untouched.
     */
    fun clearMmkv() {

        /**
         * 清空用户隐私协议
         */
        PrivacyDialog.setAgreed(false)

        AccountManager.clearAccountInfo()

        UserInfoStore.resetUserInfo()

        MockAccountManager.reset()
    }

    /**
     * 获取手机号
     */
    fun getPhone(): String {

        // Business users read the phone from UserInfoStore and all others from AccountManager; the
        // getters below use the same split.
        return if (isCharacterBusiness()) {
            UserInfoStore.userInfo.phone_name
        } else {
            AccountManager.getAccountInfo().phone_name
        }
    }

    fun isAlreadySetPassword(): Boolean {

        return if (isCharacterBusiness()) {
            UserInfoStore.isPasswordSet()
        } else {
            AccountManager.hasPassword()
        }

    }

    /** No account is signed in, in either store. */
    fun isGuest() = !isAvailable()

    /**
     * True if either store holds a token, so a consumer token alone counts as signed in.
     */
    fun isAvailable(): Boolean {

        return AccountManager.hasLoginToken() || UserInfoStore.hasToken()
    }

    fun isCharacterBusiness(): Boolean {
        return characterInfo.character == CHARACTER_BUSINESS
    }

    fun isCharacterLecture(): Boolean {
        return characterInfo.character == CHARACTER_LECTURE
    }

    fun isCharacterStudent(): Boolean {
        return characterInfo.character == CHARACTER_STUDENT
    }

    fun isOnlyPhoneNum(): Boolean {

        return if (isCharacterBusiness()) {
            UserInfoStore.isPhoneBoundOnly()
        } else {
            AccountManager.isPhoneBoundOnly()
        }
    }

    /** A phone-only account has no WeChat bound yet. */
    fun needBindWx() = isOnlyPhoneNum()

    fun isOnlyWeChat(): Boolean {
        return if (isCharacterBusiness()) {
            UserInfoStore.isWxBoundOnly()
        } else {
            AccountManager.isWxBoundOnly()
        }
    }

    /**
     * The dot shows when the account's binding is incomplete, checked in the store that matches
     * the role.
     */
    fun isShowDot(): Boolean {

        return if (isCharacterBusiness()) {
            UserInfoStore.needsBinding()
        } else {
            AccountManager.isBindingIncomplete()
        }
    }

    /**
     * 重启
     */
    fun logout() {

        /**
         * 退出登录
         * 清除缓存
         * 重启应用程序
         */
        clearAccount()

        // All cleanup and tracking run before reboot, because restarting the app ends this flow.
        DurationTracker.terminate()

        logoutUser(this)

        trackLogout()

        reboot()


    }

    fun reboot() {
        AppBuildInfo.restartApp()
    }

    fun restartApp() = reboot()


    fun reset() {
        characterInfo = CharacterInfo()
    }

    fun clearCharacter() = reset()

    val instance get() = this

    /**
     * The getter is renamed on the JVM because its default name, getPhone, would clash with the
     * getPhone() function above.
     */
    val phone: String @JvmName("phoneValue") get() = getPhone()

    /** The signed-in account's nickname, read from the same store as [getPhone]. */
    fun getNickname(): String = if (isCharacterBusiness()) {
        UserInfoStore.userInfo.nickname
    } else {
        AccountManager.getAccountInfo().nickname
    }

    /**
     * currentNickName and getPhoneNumber are aliases that forward to getNickname and getPhone.
     */
    fun currentNickName() = getNickname()

    fun getPhoneNumber() = getPhone()

    /** The signed-in account's nation code. */
    val nationCode: String get() = ConsumerAccountManager.nation_code.toString()

    /** The stored account no longer matches the server (e.g. its phone changed): sign out and restart. */
    fun clearCache() = logout()

    /** Sign in again (as another account): sign out and restart to the login page. */
    fun toLoginPage() = logout()

}
