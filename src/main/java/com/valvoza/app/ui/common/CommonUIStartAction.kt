/*
 * Runs the shared UI start-up work: it initialises the Sensors analytics and APM reporters, then
 * queues two tasks with AppCore.startTasks(). One task attaches WebCompatHelper to each
 * FragmentActivity. The other installs a global request-error listener on ApiFactory that adjusts
 * HttpDNS state and reports the failure through AnalyticsEvents. The debug flag from onStart is
 * captured by that listener and only decides whether a toast is shown.
 */
package com.valvoza.app.ui.common

import android.app.Activity
import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.valvoza.app.sdk.core.service.HttpDnsService
import com.valvoza.app.sdk.xiaoeweb.compat.WebCompatHelper
import com.valvoza.app.ui.common.analytics.AnalyticsManager
import com.valvoza.app.ui.common.analytics.ApmAnalyticsManager
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsEvents
import com.valvoza.base.log.Logger
import com.valvoza.base.log.XELog
import com.valvoza.base.mediator.start.StartAction
import com.valvoza.base.net.ApiFactory
import com.valvoza.base.theme.resString
import app.ext2.showToast
import app.shop.net.JsonBuilder
import com.valvoza.merchant.core.AppCore
import okhttp3.Request
import org.json.JSONObject

class CommonUIStartAction : StartAction {
    /**
     * 子类实现，触发型的启动项。
     * @param app Application
     * @param debug 是否debug模式
     * @param configs [JSONObject] 配置项
     */
    override fun onStart(app: Application, debug: Boolean, configs: JSONObject) {
        AnalyticsManager.init(app, debug)
        ApmAnalyticsManager.init()

        AppCore.startTasks().addActivityTask { activity: FragmentActivity ->
            try {
                // Wrapped in try/catch so that a failing attach is only logged and does not
                // propagate out of the activity task.
                WebCompatHelper.attach(activity)
            } catch (t: Throwable) {
                Logger.error(t)
            }
        }

        AppCore.startTasks().addTask {
            // Errors with a null or empty message, or the message "Canceled" (what OkHttp uses for
            // a cancelled call), are dropped entirely, with no DNS handling and no report.
            ApiFactory.setOnRequestErrorListener { request, exception ->
                if (!exception.message.isNullOrEmpty() && exception.message != "Canceled") {
                    // HttpDNS handling happens only when NetworkUtils.K() returns true, while
                    // reportRequestError below runs for every kept error either way.
                    if (NetworkUtils.K()) {
                        if (HttpDnsService.isEnabled()) {
                            //httpdns 已启用,记录请求失败时的参数信息
                            XELog.log(
                                "httpdns_network_error_log",
                                "url:" + request.url() + ",exception:" + exception.message
                            )
                            val host = request.url().host()
                            // The failing URL's host is handed to invalidateHost, and the toast
                            // below appears only when onStart received debug = true.
                            HttpDnsService.invalidateHost(host)
                            if (debug) {
                                "httpdns过时,请重试".showToast()
                            }
                        } else {
                            //httpdns 未启用,重启一下
                            HttpDnsService.restart()
                        }
                    }
                    reportRequestError(request, exception)
                }
            }
        }
    }

    private fun registerBackgroundNotifier() {
        AppUtils.registerAppStatusChangedListener(object : Utils.OnAppStatusChangedListener {
            // Resolved on the first background event and reused for each later toast.
            private val appName: String by lazy {
                R.string.app_name.resString()
            }

            override fun onForeground(activity: Activity?) {
            }

            override fun onBackground(activity: Activity?) {
                (appName + "已进入后台运行").showToast()
            }
        })
    }

    /**
     * 上报request error日志
     * @param request Request
     * @param exception Exception
     */
    private fun reportRequestError(request: Request, exception: Exception) {
        try {
            // Builds {event: request_error, play_session: {extras: {url, error}}}, and any
            // Throwable from building or tracking is swallowed so the error listener never throws
            // from here.
            AnalyticsEvents.track(
                JsonBuilder.jsonOf(
                    "event" to "request_error",
                    "play_session" to JsonBuilder.jsonOf(
                        "extras" to JsonBuilder.jsonOf(
                            "url" to request.url(),
                            "error" to exception
                        )
                    )
                )
            )
        } catch (t: Throwable) {
            // 上报失败时忽略
        }
    }
}
