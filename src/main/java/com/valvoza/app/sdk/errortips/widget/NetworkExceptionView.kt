/*
 * Tracks the resumed activity through lifecycle callbacks and lays a full-width tip strip over the
 * top of its content while NetUtils reports no connection. onActivityResumed records the activity
 * and runs refreshState, and onActivityPaused detaches the tip and forgets both for that same
 * activity. refreshState can be called again at any time: it adds a strip only while none is held
 * and removes it once the device is connected. The remaining callbacks do nothing.
 */
package com.valvoza.app.sdk.errortips.widget

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.valvoza.app.sdk.diagnosis.task.NetUtils

/**
 * The network error tip over the resumed activity: refreshState shows it while the device has no
 * network and removes it once it has.
 */
class NetworkExceptionView : Application.ActivityLifecycleCallbacks {

    /**
     * The activity between its resume and its pause, otherwise null, in which case refreshState
     * returns at once.
     */
    private var current: Activity? = null
    /**
     * The strip now attached to current's content; while it is non-null, repeated offline
     * refreshes add no second strip.
     */
    private var tip: TextView? = null

    fun refreshState() {
        val activity = current ?: return
        // android.R.id.content is the frame that holds the activity's layout, so a view added
        // there draws over that layout.
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        if (NetUtils.isNetworkConnected(activity)) {
            tip?.let { content.removeView(it) }
            tip = null
        } else if (tip == null) {
            tip = TextView(activity).apply {
                text = "网络异常，请检查网络设置"
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundColor(0xCCE64340.toInt())
                setPadding(0, 24, 0, 24)
            }
            // Width MATCH_PARENT, height WRAP_CONTENT, gravity TOP: a full-width strip pinned to
            // the top, added last so it draws above the existing children.
            content.addView(tip, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        }
    }

    override fun onActivityResumed(activity: Activity) {
        current = activity
        tip = null
        refreshState()
    }

    override fun onActivityPaused(activity: Activity) {
        // Only the tracked activity's pause clears the state; a pause from any other activity
        // leaves the current strip alone.
        if (current === activity) {
            // Detaches through the view's own parent, so no content lookup is needed here.
            tip?.let { (it.parent as? ViewGroup)?.removeView(it) }
            tip = null
            current = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
