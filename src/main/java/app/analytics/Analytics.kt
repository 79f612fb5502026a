/*
 * Analytics is a process-wide singleton that implements AnalyticsApi by handing every call, with
 * its arguments unchanged, to one UMStatisticsSdkAdapter. It adds no checks, buffering or
 * threading of its own, so any rules about call order or threads are the adapter's.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import com.valvoza.base.statistics.umeng.UMStatisticsSdkAdapter
import org.json.JSONObject

object Analytics : AnalyticsApi {
    /**
     * Built once, when the object is first accessed; init, setCallback and every tracking call all
     * reach this same instance.
     */
    private val umAdapter = UMStatisticsSdkAdapter()
    override fun init(app: Application, isDebug: Boolean, configs: JSONObject, channel: String) {
        umAdapter.init(app, isDebug, configs, channel)
    }
    override fun login(userId: String, deviceId: String?) {
        umAdapter.login(userId, deviceId)
    }
    override fun trackPageStart(pageName: String) {
        umAdapter.trackPageStart(pageName)
    }
    override fun onAppStart() {
        umAdapter.onAppStart()
    }
    override fun onAppStop() {
        umAdapter.onAppStop()
    }
    override fun onActivityPause(activity: Activity) {
        umAdapter.onActivityPause(activity)
    }
    override fun onActivityResume(activity: Activity) {
        umAdapter.onActivityResume(activity)
    }
    override fun flush() {
        umAdapter.flush()
    }

    override fun trackPageEnd(pageName: String) {
        umAdapter.trackPageEnd(pageName)
    }

    override fun trackEvent(eventId: String, properties: Map<String, String>?) {
        umAdapter.trackEvent(eventId, properties)
    }

    /**
     * The lambda is passed on as is; when it is invoked, and on which thread, is up to the
     * adapter.
     */
    override fun setCallback(onCallback: (String) -> Unit) {
        umAdapter.setCallback(onCallback)
    }
    override fun trackEventValue(eventId: String, eventValue: Int, properties: Map<String, String>?) {
        umAdapter.trackEventValue(eventId, eventValue, properties)
    }
}
