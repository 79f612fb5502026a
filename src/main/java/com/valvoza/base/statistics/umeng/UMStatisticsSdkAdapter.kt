/*
 * Adapts AnalyticsApi calls to the Umeng MobclickAgent SDK. Nothing happens until
 * UmengManager.init succeeds. Most methods return early while isInitialized is false, and
 * setCallback and onAppStart need applicationContext, which is set only after that success. With
 * automatic page collection off, Activity lifecycle callbacks report resume and pause through this
 * adapter. DEBUG is a compile-time false, so the branches that pause and resume the application
 * context are not taken.
 */
package com.valvoza.base.statistics.umeng

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.umeng.analytics.MobclickAgent
import app.analytics.AnalyticsApi
import app.analytics2.UmengManager
import org.json.JSONObject

class UMStatisticsSdkAdapter : AnalyticsApi {

    /**
     * Holds UmengManager.init's last result, so a later failed init turns tracking off again.
     */
    private var isInitialized = false
    /**
     * Stays null until an init call succeeds, and keeps its value if a later init fails.
     */
    private var applicationContext: Context? = null

    /**
     * 是否为调试模式
     */
    companion object {
        private const val DEBUG = false
    }

    /**
     * Forwards only resume and pause to this adapter's handlers, which gives the SDK activity
     * session timing in manual page mode; each call adds another registration.
     */
    private fun trackSession(app: Application) {
        //Session Track
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {
                activity?.let {
                    this@UMStatisticsSdkAdapter.onActivityResume(activity)
                }
            }

            override fun onActivityPaused(activity: Activity) {
                activity?.let {
                    this@UMStatisticsSdkAdapter.onActivityPause(activity)
                }
            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }

        })
    }

    /**
     * Returns early if UmengManager.init returns false. Otherwise it picks the page mode from the
     * umengAutoCollect flag, which defaults to manual when the key is missing.
     */
    override fun init(app: Application, isDebuggable: Boolean, configs: JSONObject, channel: String) {
        isInitialized = UmengManager.init(app, isDebuggable, configs, channel)
        if (!isInitialized) {
            return
        }
        this.applicationContext = app.applicationContext
        if (configs.optBoolean("umengAutoCollect", false)) {
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        } else {
            // 手动记录页面信息
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
            // 统计页面生命周期：activity
            trackSession(app)
            // 设置需要集成子进程的app，在子进程首次打开activity的30s内不切分session
            MobclickAgent.setSessionContinueMillis(30000)
        }
        // 不使用友盟的异常捕获
        MobclickAgent.setCatchUncaughtExceptions(false)
    }

    /**
     * A null or blank source signs in with the user id alone; otherwise the source is passed as
     * the provider.
     */
    override fun login(userId: String, from: String?) {
        if (!isInitialized) return
        if (from.isNullOrBlank()) {
            MobclickAgent.onProfileSignIn(userId)
        } else {
            MobclickAgent.onProfileSignIn(from, userId)
        }
    }

    /**
     * Pair with trackPageEnd using the same page name so the SDK can time the page.
     */
    override fun trackPageStart(pageName: String) {
        if (!isInitialized) return
        if (!DEBUG) {
            MobclickAgent.onPageStart(pageName)
        } else {
            MobclickAgent.onPause(applicationContext)
            MobclickAgent.onResume(applicationContext)
        }
    }

    /**
     * Tells the SDK the process is being killed. This is skipped while no context is stored.
     */
    override fun onAppStop() {
        if (isInitialized) {
            if (!DEBUG) {
                applicationContext?.let {
                    MobclickAgent.onKillProcess(it)
                }
            } else {
                MobclickAgent.onPause(applicationContext)
            }
        }
    }

    override fun onActivityResume(activity: Activity) {
        if (!isInitialized) return
        if (!DEBUG) {
            MobclickAgent.onResume(activity)
        }
    }

    override fun onActivityPause(activity: Activity) {
        if (!isInitialized) return
        if (!DEBUG) {
            MobclickAgent.onPause(activity)
        }
    }

    override fun trackPageEnd(pageName: String) {
        if (!isInitialized) return
        if (!DEBUG) {
            MobclickAgent.onPageEnd(pageName)
        } else {
            MobclickAgent.onPause(applicationContext)
            MobclickAgent.onResume(applicationContext)
        }
    }

    /**
     * The value is sent as the event's numeric value. Nothing is sent while the context is null.
     */
    override fun trackEventValue(eventId: String, value: Int, map: Map<String, String>?) {
        if (isInitialized && !DEBUG) {
            applicationContext?.let {
                MobclickAgent.onEventValue(it, eventId, map, value)
            }
        }
    }

    /**
     * A null or empty map sends the bare event rather than one with an empty attribute map.
     */
    override fun trackEvent(eventId: String, map: Map<String, String>?) {
        if (!isInitialized || DEBUG || applicationContext == null) return

        if (map.isNullOrEmpty()) {
            MobclickAgent.onEvent(applicationContext, eventId)
        } else {
            MobclickAgent.onEvent(applicationContext, eventId, map)
        }
    }

    /**
     * Does not check isInitialized, only that init has stored a context.
     */
    override fun setCallback(onCallback: (String) -> Unit) {
        applicationContext?.let {
            UmengManager.fetchOaid(it) { oaId ->
                onCallback(oaId)
            }
        }
    }

    /**
     * Does nothing before a successful init has stored a context.
     */
    override fun onAppStart() {
        applicationContext?.let {
            UmengManager.initUmeng(it)
        }
    }

    override fun flush() {}

    /**
     * Counterpart of login. It signs the profile out of the SDK and is not an AnalyticsApi
     * override.
     */
    fun trackLogout() {
        if (!isInitialized || DEBUG) return
        MobclickAgent.onProfileSignOff()
    }
}
