/*
 * Starts the application in two phases. init runs on every start: it sets up the app context, the
 * wake-data listener, the environment and config, and the SDK context holder, and clears the
 * account on first install. It then stores the second phase in pendingInit and passes consent
 * handling to PrivacyController, whose callback calls initialize. realInit configures the main
 * process only, and most of the SDKs it sets up get lambdas that read the current account each
 * time they are invoked. AppConfigProvider supplies request settings and prefers mock account
 * values whenever those are available.
 */
package com.valvoza.merchant.core

import android.annotation.SuppressLint
import android.app.Application

import cn.jiguang.api.JCoreInterface

import com.jeremyliao.liveeventbus.LiveEventBus
import app.config.ConfigManager
import app.context.AppContext
import com.valvoza.app.core.account.consumer.H5AccountManager
import app.sdk.context.SdkContextHolder
import com.valvoza.app.sdk.core.service.CoreServiceSDK
import app.download.config.DownloadConfig
import app.session.duration.DurationTracker as XEDuration
import com.valvoza.app.sdk.statistics.marketing.XEMarketing
import app.analytics.Analytics
import app.init.LifecycleRegistry
import app.log.LogSwitch
import app.log.logInfoTagged
import app.log.withUploader
import com.valvoza.base.statistics.fireOnce
import app.json.prettyJson
import app.ext2.getProcessName
import app.account.store.AccountManager
import app.account.UserInfoStore
import com.valvoza.business.common.tracking.buildProjectProperties
import com.valvoza.business.common.tracking.enableSensorsDataCollect
import com.valvoza.business.common.tracking.mergeRoleProperties
import com.valvoza.business.common.tracking.setupSensorsData
import app.shop.net.RequestConfig
import com.valvoza.download.profit.sdk.DownloadProfitSDK
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.mock.MockAccountManager
import com.valvoza.merchant.core.account.privacy.PrivacyController
import com.valvoza.merchant.core.account.privacy.PrivacyDialog
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.shop.webcore.core.ValvoZaWeb
import com.valvoza.student.ColumnSortManager

import com.blankj.utilcode.util.SPUtils
import android.os.Handler
import android.os.Looper

object AppCore {

    /**
     * lifecycle and getManager return the same AppLifecycle object.
     */
    fun lifecycle() = AppLifecycle

    /** The holder of the main screen (the consumer main binds itself). */
    fun getManager() = AppLifecycle

    /**
     * Must run before initialize, because otherwise pendingInit is still null and initialize does
     * nothing. The consent state read by PrivacyDialog.isAgreed is taken at this moment and passed
     * to AppEnvironment.
     */
    fun init(app: Application, environment: String, debuggable: Boolean, checkPrivacy: Boolean = true) {
        AppContext.init(app)
        // Each wake payload is logged under the wxExtInfo tag, and launchDefault runs only when
        // handleWakeData returns false.
        AppWakeTool.setWakeListener {
            logInfoTagged(prettyJson(it), "wxExtInfo")
            if (!AppWakeTool.handleWakeData(app, it)) {
                AppWakeTool.launchDefault(app)
            }
        }
        AppEnvironment.init(app, environment, debuggable, PrivacyDialog.isAgreed())
        ConfigManager.initConfigInfo(AppEnvironment.envParams)


        // The learn records that clearing the account resets keep their files under this context.
        SdkContextHolder.init(app) {
            // The supplier reads the token when it is invoked, so a login made after init is still
            // seen.
            AccountManager.accountInfo.token
        }
        val store = SPUtils.getInstance("valvoza_client")
        //判断 这个app 是否是第一次安装的
        val isFirstEnter = store.getBoolean("firstEnter", true)
        // getBoolean defaults to true when the key is missing, so the account clear runs on the
        // first start after install and is skipped once false has been written.
        if (isFirstEnter) {
            //清空账户
            CharacterManager.clearAccount()
            //更改状态
            store.put("firstEnter", false)
        }

        // Assigned before ensurePrivacy, so initialize finds the work even if the consent callback
        // runs straight away.
        pendingInit = { realInit(app, environment, debuggable) }
        PrivacyController.ensurePrivacy(app, checkPrivacy) {
            initialize()
        }
    }

    /**
     * Holds the consent-gated phase; it is null before init and again after the phase has run.
     */
    private var pendingInit: (() -> Unit)? = null

    /** Runs the steps that wait for privacy consent, once; the consumer start calls it after its own consent. */
    fun initialize() {
        // The field is cleared after the call, so a later call finds null and does nothing.
        pendingInit?.invoke()
        pendingInit = null
    }

    /** Posts work after the current step, on the main thread. */
    fun scheduler() = Handler(Looper.getMainLooper())

    /**
     * 清除h5缓存
     */
    private fun clearCache() {
        fireOnce("clear_h5_account_cache") {
            H5AccountManager.clearCache()
        }
    }

    @SuppressLint("MissingPermission")
    private fun realInit(application: Application, environment: String, debuggable: Boolean) {

        // Runs in every process, before the process check, using the consent state as it is at
        // this point.
        setupSensorsData(application, environment, debuggable, PrivacyDialog.isAgreed())

        // A process whose name differs from the package name gets only the sensors setup above.
        if (getProcessName(application) == application.packageName) {
            ValvoZaWeb.disableSensitiveApi()
            ValvoZaWeb.init(application, "YOUR_APP_ID", "YOUR_APP_SECRET", ValvoZaWeb.WebViewType.X5)
            AppEnvironment.setup(application, environment, debuggable)
            ValvoZaWeb.isOpenLog(true)

            // This value comes from AppEnvironment after setup, while withUploader below is given
            // the raw debuggable argument.
            val isDebug = AppEnvironment.isDebuggable()
            LogSwitch.setDebugEnabled(isDebug)
            JCoreInterface.setWakeEnable(application, false)

            LifecycleRegistry.dispatchAppCreate(application, isDebug, AppEnvironment.envParams)

            // Must be installed before the XEDuration lambda reads RequestConfig.provider for role
            // 1.
            RequestConfig.updateProvider(AppConfigProvider())



            // The token is the mock token when MockAccountManager has one, and the account token
            // otherwise; it is evaluated on each request.
            CoreServiceSDK.init {
                setToken {
                    if (MockAccountManager.isAvailableWithToken()) MockAccountManager.getToken() else AccountManager.accountInfo.token
                }
                setUserId {
                    AccountManager.accountInfo.userId
                }
                setBaseUrl {
                    AppEnvironment.baseUrl
                }
                setChannel {
                    AppEnvironment.channel
                }
            }
            CoreServiceSDK.setStatisticsMode {
                setAccountType {
                    AccountManager.accountType
                }
            }
            CoreServiceSDK.setBizEventCallback { }
            CoreServiceSDK.setExtraConfig { }
            DownloadProfitSDK.setUserId(AccountManager.accountInfo.userId)
            DownloadConfig.init(application, isDebug) {
                AccountManager.accountInfo.userId
            }
            LiveEventBus.config()
            ColumnSortManager.init(application)
            // The three suppliers are account type, token and per-role common params. For example,
            // role 2 with userId u9 gives the id "2-u9", and role 1 with appId a1 and shopId s3
            // gives "1-a1-s3".
            XEDuration.init({
                AccountManager.accountType
            }, {
                AccountManager.accountInfo.token
            }, { role: Int ->
                if (role != 1) {
                    XEDuration.CommonParams(
                        "${role}-${AccountManager.accountInfo.userId}",
                        buildProjectProperties().mergeRoleProperties(role),
                    )
                } else {
                    XEDuration.CommonParams(
                        "${role}-${RequestConfig.provider.getAppId()}-${RequestConfig.provider.getShopId()}",
                        buildProjectProperties().mergeRoleProperties(role)
                    )
                }
            })

            // The user id supplied here is b_user_id, the same value AppConfigProvider returns
            // from getAppId.
            XEMarketing.init(AppEnvironment.baseUrl) {
                UserInfoStore.userInfo.b_user_id
            }

            clearCache()

            withUploader {
                init(application, {
                    setToken {
                        AccountManager.accountInfo.token
                    }
                    setUserId {
                        AccountManager.accountInfo.userId
                    }
                }, debuggable)
            }

            Analytics.onAppStart()
            // Collection is enabled last, after every SDK above has been configured.
            enableSensorsDataCollect()

        }
    }

    /**
     * Every getter reads the current state on each call. getUserAgent switches to the mock token
     * when MockAccountManager reports one, and getChannel switches to the mock union id when one
     * is available.
     */
    class AppConfigProvider : RequestConfig.ConfigProvider {
        override fun getBaseUrl(): String = AppEnvironment.baseUrl
        override fun getAppId(): String = UserInfoStore.userInfo.b_user_id
        override fun getShopId(): String = ShopInfoManager.shopId
        override fun getUserAgent(): String =
            if (MockAccountManager.isAvailableWithToken()) MockAccountManager.getToken() else UserInfoStore.userInfo.token
        override fun getChannel(): String =
            if (MockAccountManager.isAvailableWithUnionId()) MockAccountManager.getUnionId() else UserInfoStore.userInfo.union_id
    }
}
