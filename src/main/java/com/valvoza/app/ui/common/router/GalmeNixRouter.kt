/*
 * Routes a teacher into a live room. jumpToTeacherLiveRoom first makes sure a FragmentActivity
 * holds camera, microphone and storage permissions. It then starts a coroutine that shows loading
 * and runs jumpToTeacherLiveRoomInner. That method finds which account id the server accepts as
 * this live's teacher (union id first, then phone), verifies it through CommonUIApi.router, loads
 * the room info and picks an entry screen from its flags. Any ErrorToaster.show call ends the flow
 * because it returns Nothing, and the launcher turns that failure into a toast and a false
 * callback.
 */
package com.valvoza.app.ui.common.router

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixApi
import com.valvoza.app.sdk.core.service.consumer.galmenix.meeting.GalmeNixMeetingApi
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.LiveRoomInfo
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.base.log.Logger
import com.valvoza.base.statistics.StatisticsTracker
import com.valvoza.base.tools.coroutine.lifecycleScopeOf
import com.valvoza.base.tools.exception.ErrorToaster
import com.valvoza.base.tools.ext.isValid
import app.ext2.showToast
import com.valvoza.merchant.core.ext.hasPermissions
import com.valvoza.merchant.core.ext.requestPermissions
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.sdk.core.service.shop.CheckoutAccountResponse
import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.teacher.ui.galmenix.api.TeacherLiveNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GalmeNixRouter {
    /**
     * These three permissions are checked together in permissionCheck, and if any one is missing
     * the explanation dialog appears before the whole array is requested.
     */
    private val permissions =
        arrayOf(
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

    /**
     * Both API clients are built lazily on first use and then reused by this router instance.
     */
    private val api: GalmeNixApi by lazy { GalmeNixApi() }

    private val meetingApi: GalmeNixMeetingApi by lazy { GalmeNixMeetingApi() }

    /**
     * 横屏直播间
     */
    private val LiveRoomInfo.isLandscapeLive: Boolean
        get() = this.detail?.flags?.orientation == 0

    /**
     * 竖屏直播间
     */
    private val LiveRoomInfo.isDorneTra: Boolean
        get() = this.detail?.flags?.orientation == 1

    /**
     * 圆桌直播间
     */
    private val LiveRoomInfo.isRoundTableLive: Boolean
        get() = this.detail?.flags?.roundTableFlag == 1

    /**
     * 企业版直播间
     */
    private val LiveRoomInfo.isEnterpriseLive: Boolean
        get() = this.detail?.flags?.enterpriseFlag == 1

    /**
     * 判断当前用户是否为此课程的主讲老师
     */
    private suspend fun isTeacherOfCourse(
        appId: String,
        aliveId: String,
        phone: String? = null,
        unionId: String? = null
    ): Boolean {
        // With neither identifier there is nothing to check, so it answers false without making a
        // network call.
        if (phone.isNullOrBlank() && unionId.isNullOrBlank()) return false
        return try {
            val result =
                meetingApi.checkTeacher(
                    appId,
                    aliveId,
                    unionId ?: "",
                    phone ?: ""
                )
            // Only code 0 counts as a match; exceptions other than ValvozaException are not caught
            // here and reach the launcher's runCatching.
            result.code == 0
        } catch (e: ValvozaException) {
            // The server's refusal (a non-zero code) means not this live's lecturer.
            false
        }
    }

    /**
     * 直接跳转老师直播间
     */
    private suspend fun jumpToTeacherLiveRoomInner(activity: Activity, appId: String, aliveId: String) {
        val cUserId = queryTeacherUserId(appId, aliveId)
        // ErrorToaster.show must return Nothing, as the elvis on the liveRoomInfo line relies on,
        // so each failed check here stops the method before any navigation.
        if (cUserId.isNullOrBlank()) ErrorToaster.show("当前账号不是讲师，请重新登录")
        if (CommonUIApi.router?.verifyAccount(appId, cUserId) != true) ErrorToaster.show("当前账号验证出错，请重新登录")
        val liveRoomInfo = api.getLiveRoomInfo(appId, aliveId) ?: ErrorToaster.show("无法获取直播间信息，请检查网络连接")
        // The flags are tested in this order. A room with roundTableFlag 1 and orientation 0
        // therefore opens the round-table screen, not landscape, and enterpriseFlag 1 wins over
        // both.
        if (liveRoomInfo.isEnterpriseLive) {
            if (!liveRoomInfo.isDorneTra) ErrorToaster.show("暂不支持横屏企业直播")
            // Status 3 only shows a toast, yet the method still finishes normally, so the boolean
            // state is posted and the callback receives true.
            if (liveRoomInfo.detail?.status == 3) {
                showToast("已结束")
            } else {
                TeacherLiveNavigator.enterEnterpriseLive(appId, aliveId, activity)
            }
        } else if (liveRoomInfo.isRoundTableLive) {
            StatisticsTracker.track("enter_round_table_live_teacher")
            TeacherLiveNavigator.enterRoundTableLive(appId, aliveId, activity)
        } else if (liveRoomInfo.isLandscapeLive) {
            StatisticsTracker.track("enter_landscape_live_teacher")
            TeacherLiveNavigator.enterLandscapeLive(appId, aliveId, activity)
        } else if (liveRoomInfo.isDorneTra) {
            StatisticsTracker.track("enter_portrait_live_teacher")
            TeacherLiveNavigator.enterDorneTra(appId, aliveId, activity)
        } else {
            ErrorToaster.show("直播类型错误")
        }
        // This line is reached only when no check aborted, and that includes the ended enterprise
        // room.
        CommonUIApi.getBooleanState().postValue(true)
    }

    private fun launchJumpToTeacherLiveRoomInner(
        activity: Activity,
        appId: String,
        aliveId: String,
        callback: ((Boolean) -> Unit)?
    ) {
        // The work runs on the main thread in the activity's lifecycle scope. The callback fires
        // first, and loading is hidden afterwards in either outcome.
        lifecycleScopeOf(activity).launch(Dispatchers.Main) {
            activity.showLoading()
            runCatching {
                jumpToTeacherLiveRoomInner(activity, appId, aliveId)
            }.onSuccess {
                callback?.invoke(true)
            }.onFailure { error ->
                Logger.error(error)
                showToast(ErrorToaster.toMessage(error))
                callback?.invoke(false)
            }
            activity.hideLoading()
        }
    }

    private fun permissionCheck(
        activity: Activity?,
        onSuccess: (Activity) -> Unit,
        onFailed: () -> Unit
    ) {
        // A null activity falls back to the top activity. If that is not a FragmentActivity,
        // onFailed runs and no dialog is shown.
        val activityInternal = activity ?: ActivityUtils.getTopActivity()
        (activityInternal as? FragmentActivity)?.let { activityInner ->
            if (permissions.hasPermissions(activityInner)) {
                onSuccess(activityInner)
            } else {
                // The dialog can only be closed through its buttons: reject calls onFailed, and
                // allow passes onSuccess to requestPermissions as its callback.
                XEDialog.showDialog(
                    title = "权限使用说明",
                    content = "为保证课程的正常开播，请允许使用手机的摄像头、麦克风和存储权限",
                    dismissOnBackPressed = false,
                    dismissOnTouchOutside = false,
                    confirmString = "允许",
                    cancelString = "拒绝",
                    onCancel = { onFailed() },
                    onConfirm = {
                        activityInner.requestPermissions(permissions = permissions) { onSuccess(activityInner) }
                    }
                )
            }
        } ?: onFailed()
    }

    private suspend fun queryTeacherUserId(appId: String, aliveId: String): String? {
        // Both identifiers come from the current consumer account and are sent together to fetch
        // the checkout account.
        val phone = ConsumerAccountManager.accountInfo2.phone_name
        val unionId = ConsumerAccountManager.accountInfo2.unionId
        val checkoutAccount: CheckoutAccountResponse.Data? = ShopApi.fetchCheckoutAccount(appId, phone, unionId)

        // An entry counts only if its cUserId passes isValid; otherwise it is treated as absent.
        val phoneInfo: CheckoutAccountResponse.Data.CUserIds.PhoneInfo? =
            checkoutAccount?.cUserIds?.phoneInfo?.takeIf { it.cUserId.isValid() }
        val unionIdInfo: CheckoutAccountResponse.Data.CUserIds.UnionIdInfo? =
            checkoutAccount?.cUserIds?.unionIdInfo?.takeIf { it.cUserId.isValid() }

        // 优先使用 unionId 作为判定依据
        if (unionIdInfo != null && isTeacherOfCourse(appId, aliveId, unionId = unionId)) {
            return unionIdInfo.cUserId
        }
        // 其次使用 phone 判定
        if (phoneInfo != null && isTeacherOfCourse(appId, aliveId, phone = phone)) {
            return phoneInfo.cUserId
        }

        // A null result makes jumpToTeacherLiveRoomInner abort with the not-a-lecturer message.
        return null
    }

    /**
     * 点击老师直播
     */
    fun jumpToTeacherLiveRoom(
        activity: Activity?,
        appId: String,
        aliveId: String,
        callback: ((Boolean) -> Unit)?
    ) {
        // Navigation starts only after permissions are settled. A refusal or a missing
        // FragmentActivity reports false without any network call.
        permissionCheck(
            activity = activity,
            onSuccess = { activityInner ->
                launchJumpToTeacherLiveRoomInner(activityInner, appId, aliveId, callback)
            },
            onFailed = { callback?.invoke(false) }
        )
    }

}
