/*
 * Wraps the Sensors Analytics SDK. init starts it once per process, with a project, token and
 * server URL that are read from a JSON config or given defaults, and registers the project and
 * token as dynamic super properties. track, track2, login2 and logout2 then call the SDK's shared
 * instance.
 */
package com.valvoza.base.sensors

import android.app.Application
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 神策数据统计
 */
object XESensors {

    private const val KEY_SERVER_URL = "sensorsServerUrl"
    private const val KEY_PROJECT = "sensorsProject"
    private const val KEY_TOKEN = "sensorsToken"

    /**
     * 默认配置
     * $project 项目  非线上环境都是测试项目
     */
    private const val DEFAULT_SERVER_URL = "https://analytics.example/sa"
    private const val PROJECT_PRODUCTION = "c_production"
    private const val PROJECT_TEST = "c_test"
    private const val DEFAULT_TOKEN = "YOUR_SENSORS_TOKEN"

    /**
     * The first init call sets this flag, and compareAndSet makes any later or concurrent call
     * return without configuring again.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * 注册动态/实时属性
     */
    fun registerDynamicProperties(provideCommonProperties: JSONObject.() -> Unit) {
        // The SDK calls this lambda when it collects dynamic properties, and each call builds a
        // fresh JSONObject, so values read inside provideCommonProperties reflect that moment.
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties {
            val properties = JSONObject()
            properties.provideCommonProperties()
            properties
        }
    }

    fun init(app: Application, debug: Boolean, configs: JSONObject) {
        if (!initialized.compareAndSet(false, true)) return

        val sensorsProject = configs.optString(KEY_PROJECT, if (debug) PROJECT_TEST else PROJECT_PRODUCTION)
        val sensorsToken = configs.optString(KEY_TOKEN, DEFAULT_TOKEN)
        // A configured URL is used as given; otherwise the chosen project and token are appended
        // to the default URL, e.g. project c_test with token t gives the default URL followed by
        // ?project=c_test&token=t.
        val serverUrl = configs.optString(KEY_SERVER_URL, "${DEFAULT_SERVER_URL}?project=$sensorsProject&token=$sensorsToken")
        val configOptions = SAConfigOptions(serverUrl)
            .enableLog(debug)

        registerDynamicProperties {
            put("\$project", sensorsProject)
            put("\$token", sensorsToken)
        }

        SensorsDataAPI.startWithConfigOptions(app, configOptions)
    }

    /**
     * 添加打点
     *
     */
    fun track(eventName: String, provideProperties: JSONObject.() -> Unit) {
        val properties = JSONObject()
        properties.provideProperties()
        track2(eventName, properties)
    }

    /**
     * 添加打点
     *
     * @param eventName 数据埋点事件名
     * @param properties 数据埋点参数
     */
    fun track2(eventName: String, properties: JSONObject? = null) {
        SensorsDataAPI.sharedInstance().track(eventName, properties)
    }

    /**
     * 登录用户 绑定唯一用户ID
     *
     * @param userId 当前用户唯一 ID
     */
    fun login2(userId: String) {
        SensorsDataAPI.sharedInstance().login(userId)
        // flush uploads queued events right after login instead of waiting for the SDK's next
        // scheduled send.
        SensorsDataAPI.sharedInstance().flush()
    }

    /**
     * 退出用户 重置唯一用户ID
     */
    fun logout2() {
        SensorsDataAPI.sharedInstance().logout()
    }
}
