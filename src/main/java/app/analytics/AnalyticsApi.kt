/*
 * Contract for the analytics facade: SDK setup and user login, paired page start and end tracking,
 * events with optional string properties or an integer value, app and activity lifecycle hooks,
 * flushing and a string callback.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import org.json.JSONObject

interface AnalyticsApi {
    fun init(app: Application, isDebug: Boolean, configs: JSONObject, channel: String)
    fun login(userId: String, deviceId: String?)
    fun trackPageStart(pageName: String)
    fun trackPageEnd(pageName: String)
    fun trackEvent(eventId: String, properties: Map<String, String>?)
    fun trackEventValue(eventId: String, eventValue: Int, properties: Map<String, String>?)
    fun onAppStart()
    fun onAppStop()
    fun onActivityPause(activity: Activity)
    fun onActivityResume(activity: Activity)
    fun flush()
    fun setCallback(onCallback: (String) -> Unit)
}
