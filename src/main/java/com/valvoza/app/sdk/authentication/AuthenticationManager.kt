/*
 * Routes per-app-id counting calls to AuthCountManager and polling calls to PollingManager, and
 * receives their callbacks through the listener and validator interfaces this object implements.
 * When AuthCountManager reports a first count, a token is fetched from tokenProvider on
 * GlobalScope and a polling task is started with it. When PollingManager calls isAppValid, the app
 * must be in the foreground with a whitelisted activity on top. Only then are expired listeners
 * notified, and for the current account's app id a kick-off popup is shown. Until tokenProvider,
 * accountInfo and kickListener are set, the matching steps do nothing.
 */
package com.valvoza.app.sdk.authentication

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.lxj.xpopup.XPopup
import com.valvoza.app.sdk.authentication.count.AuthCountManager
import com.valvoza.app.sdk.authentication.task.PollingManager
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AuthenticationManager : AuthCountManager.AuthCountListener, PollingManager.AppValidator {
    var tokenProvider: TokenProvider? = null
        set(value) {
            field = value
        }
    var accountInfo: AccountInfo2? = null
        set(value) {
            field = value
        }
    var kickListener: KickListener? = null
        set(value) {
            field = value
        }
    /**
     * Listeners are keyed by tag in a concurrent map, so the iteration in isAppValid tolerates
     * listeners being added or removed at the same time.
     */
    private val expiredListeners = ConcurrentHashMap<String, ExpiredListener>()
    private val authCountManager = AuthCountManager(this)
    private val pollingManager = PollingManager(this)
    // 白名单
    private val activityClassNames = arrayOf(
        "com.valvoza.student.ui.audio.AudioActivity",
        "com.valvoza.student.ui.video.VideoPlayActivity",
        "com.valvoza.student.ui.learning.center.ui.activity.ShopDetailActivity",
        "com.valvoza.student.ui.slive.liveroom.SLiveRoomActivity",
        "com.valvoza.student.ui.slive.liveroom.SLiveRoomWebActivity",
        "com.valvoza.student.ui.learning.center.ui.activity.StudentLearningCenterCalendarActivity",
        "com.valvoza.student.ui.webshop.WebShopActivity",
        "com.valvoza.shop.ui.alsara.AlsaRaActivity",
        "com.valvoza.student.ui.solnotec.SolnoTecActivity",
        "com.valvoza.student.ui.ixdelia.MemberActivity",
        "com.valvoza.teacher.ui.torvotra.ui.SeriesLessonsActivity",
        "com.valvoza.teacher.ui.torvotra.ui.SingleLessonsActivity",
        "com.valvoza.student.ui.bigclass.ui.LiveClassActivity",
        "com.valvoza.shop.ui.imagetext.ImageTextActivity",
        "com.valvoza.student.ui.smain.course.list.StudentRecentActivity",
        "com.valvoza.merchant.ui.user.center.UserSettingActivity2",
        "com.valvoza.merchant.ui.user.center.UserShopInfoActivity",
        "com.valvoza.merchant.ui.user.center.UserShopInfoItemSettingActivity",
        "com.valvoza.student.ui.search.ShopInnerSearchActivity",
        "com.valvoza.student.ui.ixdelia.ColumnDetailActivity",
        "com.valvoza.student.ui.download.batch.cache.DownloadBatchCacheActivity",
    )

    /**
     * startPolling adds the app id to PollingManager and resumePolling removes it. Both only
     * forward the call.
     */
    fun startPolling(appId: String) {
        pollingManager.addAppId(appId)
    }

    fun resumePolling(appId: String) {
        pollingManager.removeAppId(appId)
    }

    fun refreshCount(appId: String) {
        authCountManager.refreshCount(appId)
    }
    fun resetCounts(){
        authCountManager.resetCounts()
    }

    fun addExpiredListener(listener: ExpiredListener) {
        // A listener whose tag is already registered is ignored, so the first registration wins
        // until removeExpiredListener drops that tag.
        if (expiredListeners[listener.tag] != null) return
        expiredListeners[listener.tag] = listener
    }

    fun removeExpiredListener(tag: String) {
        expiredListeners[tag]?.let {
            expiredListeners.remove(tag)
        }
    }

    fun pauseCount(appId: String) {
        authCountManager.pauseCount(appId)
    }

    fun addCount(appId: String) {
        authCountManager.addCount(appId)
    }

    fun removeCount(appId: String) {
        authCountManager.removeCount(appId)
    }

    override fun firstAddCount(appId: String) {
        // With no tokenProvider, no polling task is started for this app id.
        if (tokenProvider == null) return
        // The coroutine is tied to no lifecycle. A thrown exception or a null token ends it
        // quietly, without starting a task.
        GlobalScope.launch() {
            val koToken = kotlin.runCatching {
                tokenProvider!!.fetchToken(appId)
            }.getOrElse {
                null
            } ?: return@launch
            pollingManager.startTask(appId, koToken)
        }
    }

    override fun isAppValid(appId: String): Boolean {
        // When the app is not in the foreground, the app is reported invalid and no listener or popup is triggered.
        if (!AppUtils.isAppForeground()) {
            return false
        }
        // The top activity's localClassName must appear in activityClassNames; any other screen
        // also reports the app as invalid.
        if (ActivityUtils.getTopActivity().localClassName !in activityClassNames) {
            return false
        }
        // Every expired listener is notified whichever account is active, while the popup below is
        // only for the app id of accountInfo.
        expiredListeners.values.forEach { it.onExpired(appId) }
        if (appId == accountInfo?.appId) {
            // Back presses and outside taps cannot dismiss the popup, and it has no cancel button.
            // Confirming calls kickListener if one is set.
            XPopup.Builder(ActivityUtils.getTopActivity()).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asConfirm("下线通知", "您在【${accountInfo?.shopName ?: ""}】同时登录设备数过多，已被挤下线") {
                    kickListener?.onKicked(appId)
                }.setConfirmText("退出店铺").hideCancelBtn().show()
        }
        // True is returned whenever the listeners were notified, whether or not the popup was
        // shown.
        return true
    }

    override fun cancelTask(appId: String) {
        pollingManager.cancelTask(appId)
    }

    interface AccountInfo2 {
        val shopName: String
        val appId: String
    }

    interface ExpiredListener {
        val tag: String
        fun onExpired(appId: String)
    }

    interface KickListener {
        fun onKicked(appId: String)
    }

    interface TokenProvider {
        suspend fun fetchToken(appId: String): String?
    }
}
