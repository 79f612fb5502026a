/*
 * Wraps the WeChat SDK for sign-in and payment, storing the caller's result callbacks in shared
 * companion-object fields, which this class only sets and never calls itself. Each request checks
 * readiness first: an app id is set, registration worked and WeChat is installed. It then stores
 * the callbacks, sends the request, and gives a reset of every callback to
 * LifecycleOwnerDestroyTrigger. appContext must be set before any request, because the checks
 * dereference it with !!. Because the callbacks are shared statics, a newer request replaces the
 * callbacks of an older one that is still waiting.
 */
package com.valvoza.base.wechat

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.valvoza.base.tools.livedata.LifecycleOwnerDestroyTrigger

/**
 * @file WeChatApi.kt
 *
 * @detail 微信登陆
 */
class WeChatApi(val callback: WeChatApiCallback? = null) {

    public companion object {

        const val SILENT_LOGIN_CODE = 1
        const val WX_PAY_CODE = 2
        const val WECHAT_PACKAGE_NAME = "com.tencent.mm"

        /**
         * 微信appId
         */
        var appId = "YOUR_WX_APP_ID"
            get() {
                return field
            }
            set(value) {
                field = value
            }

        /**
         * Read by mWxApi and the readiness checks, so it has to be assigned before the first
         * request on any instance.
         */
        @SuppressLint("StaticFieldLeak")
        var appContext: Context? = null
        private var refreshReceiverRegistered = false
        const val LOGIN_CODE = 1

        /**
         * 支付
         */
        const val PAY_CODE = 2

        /**
         * 登录成功回调
         */
        var success = { resp: BaseResp, code: String -> }

        /**
         * 登录取消回调
         */
        var cancel = { resp: BaseResp, code: String -> }

        /**
         * 登录错误回调
         */
        var error = { resp: BaseResp, code: String -> }

        /**
         * 登录失败回调
         */
        var failure = {}

        /**
         * 唤端成功回调
         */
        var wakeSuccess = { code: String -> }
    }

    /**
     * Created once per instance on first use, with the appContext and appId that are current at
     * that moment. Changing appId later does not change an SDK object that already exists.
     */
    private val mWxApi by lazy {
        WXAPIFactory.createWXAPI(appContext, appId)
    }

    /**
     * 微信注册状态
     */
    private val isRegistered: Boolean by lazy {
        // Registration runs once per instance, on first access. The result is what registerApp
        // returns. The receiver registers the app again each time WeChat broadcasts a refresh, and
        // it is attached once per process, only when appContext is set.
        mWxApi.registerApp(appId).apply {
            if (!refreshReceiverRegistered) appContext?.let { ctx ->
                refreshReceiverRegistered = true
                ctx.registerReceiver(object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        // Reads appId when the broadcast arrives, so it registers whatever id is
                        // current then.
                        WXAPIFactory.createWXAPI(ctx, appId).registerApp(appId)
                    }
                }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
            }
        }
    }

    /**
     * Shows a toast for the first check that fails and stops there. The blank-id check comes first
     * so that the lazy registration is never started with an empty id.
     */
    private fun isNotReady(requestCode: Int): Boolean {
        /**
         * 没有设置微信appId
         */
        if (appId.isBlank()) {
            Toast.makeText(appContext!!, "未设置WXAppId", Toast.LENGTH_SHORT).show()
            return true
        }

        /**
         * 微信注册初始化错误
         */
        if (!isRegistered) {
            Toast.makeText(appContext!!, "微信版本异常，建议从正确渠道下载微信", Toast.LENGTH_SHORT).show()
            return true
        }

        /*
         * 没有安装微信
         */
        if (!isWeChatAppInstalled(appContext!!)) {
            Toast.makeText(appContext!!, "需要安装微信", Toast.LENGTH_SHORT).show()
            return true
        }

        return false
    }

    /**
     * getPackageInfo throws when the package is missing. That exception is caught here and
     * reported as false.
     */
    private fun isPackageInstalled(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        return try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            packageInfo != null
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Asks the SDK first and falls back to a package-manager lookup only when the SDK reports
     * false.
     */
    private fun isWeChatAppInstalled(context: Context): Boolean {
        return mWxApi.isWXAppInstalled
            || isPackageInstalled(context, WECHAT_PACKAGE_NAME)
    }

    /**
     * Each call attaches a new trigger. Its block resets all five static callbacks to no-ops,
     * including wakeSuccess.
     */
    private fun releaseCallbackWhenDestroy(lifecycleOwner: LifecycleOwner) {
        LifecycleOwnerDestroyTrigger(lifecycleOwner) {
            success = { res: BaseResp, data: String -> }
            cancel = { res: BaseResp, data: String -> }
            error = { res: BaseResp, data: String -> }
            failure = {}
            wakeSuccess = { data: String -> }
        }
    }

    /**
     * 静态设置微信唤端回调
     */
    fun wakeApp(success: (String) -> Unit) {
        // Not tied to any lifecycle. It stays set until the next wakeApp call or until any reset
        // block runs.
        wakeSuccess = success
    }

    /**
     * 微信登陆
     */
    fun login(
        lifecycleOwner: LifecycleOwner,
        failure: (() -> Unit)? = null,
        success: (BaseResp, String) -> Unit
    ) {
        // When not ready, this returns after the toast and does not call failure, unlike
        // loginSilence.
        if (isNotReady(LOGIN_CODE)) return

        WeChatApi.success = success
        // A null failure keeps whatever failure callback an earlier call left in place.
        if (failure != null) {
            WeChatApi.failure = failure
        }

        //发送授权请求
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        mWxApi.sendReq(req)

        releaseCallbackWhenDestroy(lifecycleOwner)
    }

    /**
     * 静默登录，环境不满足时不提示，直接回调失败，否则和登录一样
     */
    fun loginSilence(
        lifecycleOwner: LifecycleOwner,
        success: (BaseResp, String) -> Unit,
        failure: () -> Unit
    ) {
        // The same checks as isNotReady but without toasts. Short-circuiting keeps isRegistered
        // from being evaluated when appId is blank.
        if (appId.isBlank() || !isRegistered
            || !isWeChatAppInstalled(appContext!!)
        ) {
            failure()
            return
        }

        WeChatApi.failure = failure
        WeChatApi.success = success
        //发送授权请求
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        mWxApi.sendReq(req)

        releaseCallbackWhenDestroy(lifecycleOwner)
    }

    /**
     * 微信支付
     */
    public fun pay(
        lifecycleOwner: LifecycleOwner,
        appId: String,
        partnerId: String,
        prepayId: String,
        noncestr: String,
        timestamp: String,
        wxPay: String,
        sign: String,
        success: (BaseResp, String) -> Unit,
        cancel: (BaseResp, String) -> Unit,
        error: (BaseResp, String) -> Unit
    ) {
        if (isNotReady(WX_PAY_CODE)) return

        // Only pay sets cancel and error. The login methods leave these fields as they were.
        WeChatApi.success = success
        WeChatApi.cancel = cancel
        WeChatApi.error = error

        val req = PayReq()
        // This uses the appId parameter, which shadows the companion appId. The payment request
        // may therefore carry a different id from the one used to register.
        req.appId = appId
        req.partnerId = partnerId
        req.prepayId = prepayId
        req.nonceStr = noncestr
        req.timeStamp = timestamp
        // Both an empty and a null wxPay fall back to "Sign=WXPay".
        req.packageValue =
            if (TextUtils.isEmpty(wxPay)) "Sign=WXPay" else wxPay
        req.sign = sign
        mWxApi.sendReq(req)

        releaseCallbackWhenDestroy(lifecycleOwner)
    }
}
