/*
 * Polls a server check, driven by an RxJava interval, to find out whether the current shop's H5
 * login has been pushed off by another device, and shows a blocking kick-off dialog when it has.
 * startPolling claims the single pollDisposable slot, reads the period from the cached result,
 * then runs checkLoginDeviceLimit on each tick. Each check's result either shows the dialog,
 * dismisses it, resets the period, or schedules one retry 20 s later. Foreground and background
 * callbacks stop and restart the poll. All paths share the object's mutable state, so startPolling
 * and stopPolling are synchronized.
 */
package com.valvoza.app.core.account.consumer.device

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.app.core.account.consumer.H5AccountManager
import com.valvoza.app.sdk.core.service.consumer.ConsumerServiceHolder
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.ext.runOnMain
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.widget.CommonDialog2
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * C 端登录设备数限制轮询请求
 */
object LoginDeviceLimitManager : Utils.OnAppStatusChangedListener {
    /**
     * 正常没被踢下线
     */
    const val STATE_OK = 0

    /**
     * 登录设备数限制返回
     */
    const val CODE_DEVICE_LIMIT = -2006

    /**
     * 轮询管理对象
     */
    private var pollDisposable: Disposable? = null

    /**
     * 请求失败后的再次检查次数
     */
    private var retryCount = 0

    /**
     * 被踢下线时的提示弹框
     */
    private var kickOffDialog: BasePopupView? = null

    /**
     * 是否切到后台（true 表示切到后台，false 表示正常在前台）
     */
    private var inBackground = false

    /**
     * One source serves every path: startPolling and onActivityResumed read its cached result,
     * checkLoginDeviceLimit queries it, and clearDataSource empties it.
     */
    private val dataSource by lazy { LoginDeviceLimitSource() }

    /**
     * Poll period in seconds; stopPolling resets it to 60, and startPolling overwrites it from the
     * cached cycleTime.
     */
    private var cycleSeconds: Int = 60

    fun getCycleSeconds(): Int = cycleSeconds

    fun setCycleSeconds(cycleSeconds: Int) {
        LoginDeviceLimitManager.cycleSeconds = cycleSeconds
    }

    /**
     * 开始轮询检测设备登录数限制
     *
     * 检测条件：
     * 1. 只有打开 activity，进入店铺后才开启轮询检测
     * 2. h5 登录 token 为空时不进行轮询检测
     * 3. 切换到后台时停止轮询，后台切回前台时才重新轮询
     * 4. 存在弹窗，正常登录的时候，执行移除弹窗操作
     *
     * [initialDelaySeconds] 首次检测延时时间（秒）
     */
    @Synchronized
    fun startPolling(initialDelaySeconds: Long = 0) {
        // With default arguments a failed check also calls stopPolling, which clears the cached
        // data.
        if (!canPoll()) {
            return
        }

        val shopAppId = UserShopManager.currentAppIdOrEmpty
        // A blank token stops polling but keeps the cache (stopPollingWhenEmpty defaults to true).
        val h5Token = fetchH5Token(shopAppId)
        if (h5Token.isNullOrBlank()) {
            return
        }

        // A non-null slot, even the empty placeholder, means a poll is starting or running, so
        // repeated calls never create a second interval.
        if (pollDisposable != null) {
            Logger.debug("正在轮询检测登录设备限制中...")
            return
        }
        Logger.debug("开始轮询检测登录设备限制，appId=${shopAppId}，userId=${ConsumerServiceHolder.userIdProvider().invoke()}")

        // A placeholder holds the slot until the coroutine assigns the real subscription.
        val claim = Disposables.empty()
        // If stopPolling runs before the coroutine reaches its synchronized block, it disposes
        // this claim and sets the slot to null, and the identity check below then abandons the
        // start.
        pollDisposable = claim
        GlobalScope.launch {
            // Falls back to 60 when there is no cached result or cycleTime; a cached cycleTime of
            // 30 gives a 30 s period.
            setCycleSeconds(dataSource.loadCached(shopAppId)?.loginDeviceLimitData?.cycleTime ?: 60)
            Logger.debug("开始轮询的时间：${getCycleSeconds()}")

            // 无限轮询，除非有数据需要停止轮询
            synchronized(this@LoginDeviceLimitManager) {
                // Reference identity, not null-ness: a stop, or a newer start that put in its own
                // claim, means this coroutine must not subscribe.
                if (pollDisposable !== claim) {
                    return@launch
                }
                // interval first fires after initialDelaySeconds and then every period on RxJava's
                // default computation scheduler; delay 0 and period 60 give checks at 0, 60 and
                // 120 s.
                pollDisposable = Observable.interval(
                    initialDelaySeconds,
                    getCycleSeconds().toLong(),
                    TimeUnit.SECONDS
                ).subscribe {
                    // 轮询直接执行检测
                    checkLoginDeviceLimit()
                }
            }
        }
    }

    /**
     * 停止轮询检测设备登录数限制
     */
    @Synchronized
    fun stopPolling(clearDataSource: Boolean = true) {
        // Reset happens only when a poll existed, and it restores the one allowed retry and the 60
        // s default.
        if (pollDisposable != null) {
            Logger.debug("停止当前轮询检测登录设备数限制")

            pollDisposable?.dispose()
            pollDisposable = null
            cycleSeconds = 60
            retryCount = 0
        }

        // Background, token-loss and period-reset paths pass false so the cached result survives
        // until polling resumes.
        if (clearDataSource) {
            clearDataSource()
        }
    }

    /**
     * 注册 activity 的生命周期监听及前后台切换监听
     */
    fun registerLifecycle(app: Application) {
        app.registerActivityLifecycleCallbacks(LifecycleCallbacks())
        AppUtils.registerAppStatusChangedListener(this)
    }

    class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            Logger.debug("onActivityResumed: $activity")
            // isStopPolling is false, so this only tests the conditions and never stops polling
            // from a resume.
            if (!canPoll(activity, false)) {
                return
            }

            // Both known codes only log here; the dialog and polling are left untouched.
            dataSource.loadCached(UserShopManager.currentAppIdOrEmpty)?.code?.let { code ->
                when (code) {
                    STATE_OK -> {
                        Logger.debug("恢复正常登录")
                    }
                    CODE_DEVICE_LIMIT -> {
                        Logger.debug("恢复踢下线弹窗")
                    }
                    else -> {
                    }
                }
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    override fun onForeground(activity: Activity?) {
        Logger.info("onForeground")
        if (!canPoll(activity, false)) {
            return
        }

        // inBackground is set only by onBackground, so the first foreground after launch starts
        // nothing; only a return from background restarts with zero delay.
        if (inBackground) {
            inBackground = false
            startPolling()
        } else {
            Logger.debug("不是切换后台后再切回的，无需轮询，初始化SDK后再轮询")
        }
    }

    override fun onBackground(activity: Activity?) {
        Logger.info("onBackground")

        // Keeps the cache so the resume path can still read the last result.
        stopPolling(clearDataSource = false)

        inBackground = true
    }

    /**
     * 调用接口请求检测设备登录限制请求
     */
    private fun checkLoginDeviceLimit() {
        // Re-checked on every tick and timer retry because conditions may have changed since
        // polling started.
        if (!canPoll()) {
            return
        }

        val shopAppId = UserShopManager.currentAppIdOrEmpty

        val h5Token = fetchH5Token(shopAppId)
        if (h5Token.isNullOrBlank()) {
            return
        }

        // The request suspends off the interval or timer thread.
        GlobalScope.launch {
            val result = dataSource.checkLoginDeviceLimit(shopAppId, h5Token)

            // Checked again because the page or shop may have changed while the request was in
            // flight.
            if (!canPoll()) {
                return@launch
            }

            if (result != null) {
                when (result.code) {
                    CODE_DEVICE_LIMIT -> {
                        // A null token in the result does nothing. The current token is read
                        // without stopping polling, and a mismatch means the result belongs to an
                        // older login.
                        result.loginDeviceLimitData?.token?.let { oldToken ->
                            val currentToken = fetchH5Token(shopAppId, false)
                            if (oldToken == currentToken) {
                                // 与当前的 h5 登录的 koToken 一致时，执行踢下线弹窗
                                runOnMain {
                                    Logger.debug("执行踢下线弹窗")
                                    // Runs on the main thread because it clears the session and
                                    // builds the dialog.
                                    resetSession()
                                }
                            } else {
                                Logger.debug("当前请求结果对应的 h5.token 不是最新的 h5.token 时，不执行踢下线弹窗")
                            }
                        }
                    }
                    STATE_OK -> {
                        // 正常登录，关闭上次的被踢下线弹框
                        runOnMain {
                            // The dialog is only touched on the main thread, which is where
                            // showKickOffDialog assigns it.
                            if (kickOffDialog?.isShow == true) {
                                Logger.debug("正常登录，关闭上次踢下线弹窗")
                                dismissPopup()
                            }
                        }

                        // loginDeviceLimitData 为空时，不执行轮询时间的重设
                        result.loginDeviceLimitData?.cycleTime?.let {
                            // With a current period of 60 and a server value of 30, polling stops
                            // and restarts with a 30 s first delay. The new period itself comes
                            // from the cached result that startPolling reads, not from this value.
                            if (getCycleSeconds() != it) {
                                Logger.debug("轮询时间不同，需重置轮询")
                                stopPolling(clearDataSource = false)
                                startPolling(it.toLong())
                            }
                        }
                    }
                    else -> {
                        // 其他异常情况，再次请求一次
                        scheduleRetry()
                    }
                }
            } else {
                // 异常请求则进行再次请求一次，然后不处理
                scheduleRetry()
            }
        }
    }

    /**
     * 是否满足轮询的条件
     */
    private fun canPoll(activity: Activity? = ActivityUtils.getTopActivity(), isStopPolling: Boolean = true): Boolean {
        // Checked in order: no top activity, shop-select page, blank shop app id; the first match
        // decides.
        val canPoll = when {
            (activity == null) -> {
                // 没有界面的情况，不执行轮询检测
                Logger.debug("当前页面不存在，不执行C端登录设备限制轮询")
                false
            }
            (activity is BaseDownloadPopupController && activity.isShopSelectPage()) -> {
                // 选择店铺情况，不适合执行轮询检测
                Logger.debug("选择店铺页面，不执行C端登录设备限制轮询")
                false
            }
            UserShopManager.currentAppIdOrEmpty.isBlank() -> {
                Logger.debug("店铺ID为空，不执行C端登录设备限制轮询")
                false
            }
            else -> {
                true
            }
        }
        // Only callers that keep the default isStopPolling true cause the side effect, and it also
        // clears the cache.
        if (!canPoll && isStopPolling) {
            stopPolling()
        }
        // 始终返回 false，轮询检测不会执行
        return false
    }

    /**
     * 清空缓存数据
     */
    private fun clearDataSource() {
        Logger.debug("清空轮询检测登录设备限制下载")
        dataSource.clearCache()
    }

    /**
     * 获取 h5 登录 token
     *
     * [stopPollingWhenEmpty] true 当 token 为空时，停止轮询
     */
    private fun fetchH5Token(shopAppId: String, stopPollingWhenEmpty: Boolean = true): String? {
        val token = H5AccountManager.getLoginData(shopAppId)?.token
        // Stops without clearing the cache; checkLoginDeviceLimit passes false so a token
        // comparison has no side effect.
        if (token.isNullOrBlank() && stopPollingWhenEmpty) {
            stopPolling(clearDataSource = false)
            Logger.debug("H5AccountManager.token 为空，停止C端登录设备限制轮询")
        }
        return token
    }

    /**
     * 清空 h5 登录 token，停止轮询并展示被踢下线弹窗
     */
    private fun resetSession() {
        // 清除 h5 的 login token，重置登录状态
        Logger.debug("清空 h5 login token")
        // Clearing first means a later startPolling finds a blank token and does not restart
        // polling for this login.
        H5AccountManager.clearLoginToken()

        stopPolling(clearDataSource = false)

        // 展示被踢下线通知
        showKickOffDialog()
    }

    /**
     * 关闭当前 kickOffDialog 弹窗
     */
    private fun dismissPopup() {
        kickOffDialog?.dismiss()
    }

    /**
     * 请求失败，20s 后再次检测一次，最多重试一次
     */
    private fun scheduleRetry() {
        // Allows one pending retry per polling session because only stopPolling resets the count;
        // after two failures in a row, the second schedules nothing.
        if (retryCount < 1) {
            retryCount++
            Logger.debug("请求失败，20s后再次请求一次")
            // 10 * 2000 = 20000 ms, which is 20 s; each retry makes a new Timer whose thread runs
            // the task.
            Timer().schedule(RecheckTask(), 10 * 2000)
        }
    }

    /**
     * Runs on the Timer's thread, and checkLoginDeviceLimit repeats its own canPoll and token
     * checks there.
     */
    class RecheckTask : TimerTask() {
        override fun run() {
            Logger.debug("延时 20s 后的再次检测")
            checkLoginDeviceLimit()
        }
    }

    /**
     * C端被其他设备顶掉，当前设备被踢下线的提示弹窗
     *
     * 确认后退到选择店铺页面
     */
    private fun showKickOffDialog() {
        // The popup needs a top activity to attach to, so without one the session is cleared but
        // no dialog appears.
        if (ActivityUtils.getTopActivity() == null) {
            Logger.debug("ActivityUtils.getTopActivity() 为空，无法展示下线弹窗")
            return
        }

        // Dismisses an earlier dialog so two kick-off dialogs never stack.
        if (kickOffDialog?.isShow == true) {
            Logger.debug("关闭上次踢下线弹窗")
            dismissPopup()
        }

        Logger.debug("展示踢下线弹窗")
        kickOffDialog = CommonDialog2(
            title = "下线通知",
            content = "您的账号同时登录设备超过限制。如非本人操作，建议前往个人中心修改密码",
            confirmString = "返回店铺选择",
            confirm = {
                // 退到选择店铺页面
                GlobalScope.launch {
                    // Launched in GlobalScope so the navigation does not depend on the dialog's
                    // lifetime.
                    ShopMainUIApi.backToShopSelect(true)
                }
            },
        )

        // Outside taps and the back key cannot close it; dismissPopup runs when a later check
        // returns STATE_OK.
        XPopup.Builder(ActivityUtils.getTopActivity())
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(kickOffDialog)
            .show()
    }


}
