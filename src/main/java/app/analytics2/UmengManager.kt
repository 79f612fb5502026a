/*
 * Sets up the Umeng analytics SDK at most once per process from a JSON config and supplies the
 * device OAID. init reads the key under a double-checked lock, hands key and channel to preInit,
 * which stores them, and records whether setup ran. initUmeng later reuses that stored key and
 * channel, so it does nothing until init has stored a non-blank key. When the config does not mark
 * privacy as agreed, the caller must call initUmeng itself after init. fetchOaid does not use this
 * shared state.
 */
package app.analytics2

import android.app.Application
import android.content.Context
import android.os.Build
import app.log.logDebug
import app.log.logInfo
import app.log.logStack
import app.log.logWarn
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.statistics.common.DeviceConfig
import org.json.JSONObject

object UmengManager {
    private var appKey = ""
    private var channel = ""
    /**
     * Set once init has run, whether or not it succeeded; initSucceeded is what every later init
     * call returns.
     */
    private var isInitialized = false
    private var initSucceeded = false
    /**
     * Returns a JSON string for debug logging; if a lookup throws, the stack is logged and the
     * string keeps only the keys put before the failure, for example "{}" when the device id
     * lookup fails.
     */
    private fun buildDeviceInfo(context: Context) = JSONObject().apply {
        try {
            put("device_id", DeviceConfig.getDeviceIdForGeneral(context))
            put("mac", DeviceConfig.getMac(context))
        } catch (e: Exception) {
            e.logStack()
        }
    }.toString()

    /**
     * 预初始化友盟
     *
     * @param isAgreedPrivacy 为 true 时在预初始化后直接调用 [initUmeng] 完成初始化
     */
    private fun preInit(
        context: Context,
        umengAppKey: String,
        channel: String,
        debuggable: Boolean,
        isAgreedPrivacy: Boolean,
    ) {
        this.appKey = umengAppKey
        this.channel = channel
        UMConfigure.preInit(context, umengAppKey, channel)
        // With privacy agreed, the full SDK init runs here, so the log and encryption settings
        // below are applied after that call.
        if (isAgreedPrivacy) {
            initUmeng(context)
        }
        UMConfigure.setLogEnabled(debuggable) // 调试时开启sdk日志输出
        UMConfigure.setEncryptEnabled(!debuggable) // 非调试时开启日志加密
        if (debuggable) {
            logDebug("Umeng device info:\n${buildDeviceInfo(context)}")
        }
    }

    fun fetchOaid(context: Context, onCallback: (String) -> Unit) {
        // Above API level P the SDK's asynchronous lookup is used, falling back to DeviceConfig
        // when its callback gives null or when the call throws; on older levels the fallback value
        // is reported synchronously.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            try {
                UMConfigure.getOaid(
                    context
                ) { s ->
                    logInfo("oaId callback: $s")
                    val oaId = s ?: DeviceConfig.getOaid(context)
                    logInfo("oaId: $oaId")
                    onCallback(oaId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val oaid = DeviceConfig.getOaid(context)
                logInfo("oaId catch: $oaid")
                onCallback(oaid)
            }
        } else {
            val oaid = DeviceConfig.getOaid(context)
            logInfo("oaId: $oaid")
            onCallback(oaid)
        }
    }

    /**
     * Only the first call does any work: a blank or missing key still marks initialization as
     * done, so later calls return false without retrying, even with a valid key.
     */
    fun init(app: Application, debug: Boolean, configs: JSONObject, channel: String): Boolean {
        if (!isInitialized) synchronized(this) {
            if (!isInitialized) {
                val umengAppKey = configs.optString("umengAppKey")
                // optString yields an empty string for a missing key, so this check covers both
                // absence and blank values.
                if (umengAppKey.isNullOrBlank()) {
                    logWarn("No 'umengAppKey' in configs, failed to initialize AcmeUmeng")
                    isInitialized = true
                    initSucceeded = false
                } else {
                    // optBoolean gives false when isAgreedPrivacy is absent, which defers the full
                    // init to an explicit initUmeng call.
                    preInit(
                        app,
                        umengAppKey,
                        channel,
                        debug,
                        configs.optBoolean("isAgreedPrivacy")
                    )
                    isInitialized = true
                    initSucceeded = true
                }
            }
        }
        return initSucceeded
    }

    /**
     * Runs the full SDK init as a phone device using the stored key and channel, with an empty
     * string as the last argument.
     */
    fun initUmeng(context: Context) {
        if (appKey.isNotBlank()) {
            UMConfigure.init(
                context,
                appKey,
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                ""
            ).also { logInfo("init umeng final success") }
        }

    }
}
