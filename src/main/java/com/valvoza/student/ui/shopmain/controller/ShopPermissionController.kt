/*
 * Decides whether a user must verify course benefits for a shop, and if so runs a WeChat
 * authorization step followed by a server check. checkIfNoNeedToRetryCheck is tried first and
 * returns true when no check is needed. weChatCheck then suspends on the authorization dialog,
 * verifies the returned openid through ShopApi, and records a pass in the local DAO when
 * verification succeeds. When verification fails, it shows a second dialog that may log the user
 * out. release clears every stored pass, and each DAO call runs on the IO dispatcher.
 */
package com.valvoza.student.ui.shopmain.controller

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.Utils
import com.google.gson.reflect.TypeToken
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.log.Logger
import app.json.createGson
import com.valvoza.base.ui.xpopup.showWithBuilder
import com.valvoza.client.sdk.core.service.account.WxCodeDetailResponse
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.mock.MockAccountManager
import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import com.valvoza.merchant.ui.account.controller.AccountController
import com.valvoza.app.sdk.account.AccountManager
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo
import com.valvoza.student.ui.shopmain.data.ShopPermissionDao
import com.valvoza.student.ui.shopmain.data.ShopPermissionDaoFactory
import com.valvoza.student.ui.shopmain.data.ShopPermissionModel
import com.valvoza.student.ui.shopmain.dialog.CourseCheckFailDialog
import com.valvoza.student.ui.shopmain.dialog.CourseProfitCheckDialog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ShopPermissionController {

    /**
     * Built from the application context on first use; query, insert and deleteAll in this object
     * all share this one instance.
     */
    private val shopPermissionDao: ShopPermissionDao by lazy {
        ShopPermissionDaoFactory.create(Utils.getApp())
    }

    // Resumes with the authorized WeChat account, or null when cancelled or failed.
    private suspend fun weChatCheckDialog(activity: FragmentActivity) =
        suspendCoroutine<WxCodeDetailResponse.Data?> { continuation ->
            activity.showWithBuilder {
                // With back presses and outside taps disabled, the two button callbacks are the
                // only places that resume the suspended caller.
                dismissOnTouchOutside(false)
                dismissOnBackPressed(false)
                asCustom(CourseProfitCheckDialog(activity, {
                    AnalyticsTracker.trackEvent("study#my_study_page", "验证课程权益-微信授权button")

                    // Fetching the WeChat info suspends, so it is launched in the activity's scope
                    // instead of running inside the dialog callback.
                    activity.lifecycleScope.launch {
                        runCatching {
                            val accountInfos = AccountController.getWeChatInfo()
                            // When no WeChat info comes back, the elvis branch resumes the caller
                            // with null, which weChatCheck treats as a denial.
                            accountInfos?.let { json ->
                                val result = runCatching {
                                    createGson(true).fromJson<WxCodeDetailResponse.Data?>(
                                        json,
                                        object : TypeToken<WxCodeDetailResponse.Data>() {}.type
                                    )
                                }

                                // A parse error is logged here instead of being thrown into the
                                // outer runCatching.
                                result.exceptionOrNull()?.let { throwable ->
                                    Logger.error(throwable)
                                }

                                result.getOrNull()?.let { info ->
                                    continuation.resume(info)
                                }
                            } ?: continuation.resume(null)
                        }.onFailure { _ ->
                            continuation.resume(null)
                        }
                    }
                }, {
                    // The second callback resumes with null, so weChatCheck returns false without
                    // calling ShopApi.
                    continuation.resume(null)
                })).show()
            }
        }

    // Resumes with false when the user chooses to log in again, true when choosing another shop.
    private suspend fun failDialog(
        context: Context,
        wxData: WxCodeDetailResponse.Data,
        info: ShopMiddleItemInfo
    ) = suspendCoroutine<Boolean> {
        context.showWithBuilder {
            dismissOnBackPressed(false)
            dismissOnTouchOutside(false)
            asCustom(CourseCheckFailDialog(context, {
                // A missing avatar URL or nickname becomes an empty string, so the dialog always
                // receives non-null text.
                CourseCheckFailDialog.CourseCheck(wxData.headimgurl.orEmpty(), wxData.nickname.orEmpty(), info.shopName)
            }, {
                AnalyticsTracker.trackEvent("study#my_study_page", "课程权益验证失败-重新登录button")
                // Returning false makes weChatCheck call CharacterManager.logout before it denies
                // access.
                it.resume(false)
            }, {
                AnalyticsTracker.trackEvent("study#my_study_page", "课程权益验证失败-重新选择店铺文字button")
                // Returning true only denies access and leaves the account logged in.
                it.resume(true)
            })).show()
        }
    }

    private fun isAccountLoggedIn(): Boolean = AccountManager.isLoggedIn()

    suspend fun checkIfNoNeedToRetryCheck(item: ShopMiddleItemInfo, cUserId: String): Boolean {
        // Cheaper checks come first, and evaluation stops at the first true one. For example, a
        // logged-in account returns true without touching the DAO or ShopApi.
        return MockAccountManager.isAvailableWithToken() || isAccountLoggedIn() || withContext(Dispatchers.IO) {
            // A stored record for this appId and cUserId means an earlier weChatCheck already
            // passed.
            shopPermissionDao.query(item.appId, cUserId) != null
        }
                || !ShopApi.isCheckRequired(item.appId, cUserId)
    }

    suspend fun weChatCheck(context: FragmentActivity, item: ShopMiddleItemInfo, cUserId: String): Boolean {
        return try {
            val accountInfos = weChatCheckDialog(context)

            if (accountInfos != null) {
                // The server compares the authorized openid against this shop and user.
                if (ShopApi.verifyWeChatPermission(item.appId, cUserId, accountInfos.openid)) {
                    withContext(Dispatchers.IO) {
                        // Storing the pass lets later checkIfNoNeedToRetryCheck calls for the same
                        // appId and cUserId return true without another dialog.
                        shopPermissionDao.insert(ShopPermissionModel(item.appId, cUserId))
                    }
                    true
                } else {
                    // failDialog returns false when the user picks logging in again.
                    if (!failDialog(context, accountInfos, item)) {
                        CharacterManager.logout()
                    }
                    false
                }
            } else {
                false
            }
        } catch (throwable: Throwable) {
            // Any failure during the check denies access.
            Logger.error(throwable)
            false
        }
    }

    /**
     * After this runs, users who are neither mock-token nor logged in fall through to the server
     * check for every shop again.
     */
    suspend fun release() {
        withContext(Dispatchers.IO) {
            shopPermissionDao.deleteAll()
        }
    }
}
