/*
 * Exposes the course-material screens to other modules through the CC component bus under a fixed
 * name, choosing what to do by the call's action name. One action builds a CourseDataManager from
 * the call's context and parameters and returns it as the result. Two others open an activity,
 * forwarding the call's parameters when there are any, and then report success. A null or unknown
 * action name does nothing.
 */
package com.valvoza.student.ui.downloadcoursedata

import androidx.lifecycle.LifecycleOwner
import android.view.ViewStub
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import component.bridge.launchActivity
import component.bridge.launchActivityWithParams
import component.bridge.getParam
import component.bridge.sendResultOf
import component.bridge.sendSuccessResult
import com.valvoza.student.ui.downloadcoursedata.web.ComplaintWebActivity

class DownloadCourseDataComponent : IComponent {

    /**
     * Callers must use this exact string to reach the component.
     */
    override fun getName(): String = "XSUI:download-coursedata-ui"

    override fun onCall(cc: CC): Boolean {
        cc.actionName?.let { name ->
            when (name) {
                "initCourseDataView" -> cc.sendResultOf {
                    // The same cc.context value is used as the context and also cast to
                    // LifecycleOwner. The cast throws if it is not one.
                    CourseDataManager(
                        context = cc.context,
                        lifecycleOwner = cc.context as LifecycleOwner,
                        viewStub = cc.getParam("viewStub") as ViewStub?,
                        appId = cc.getParam("appId") as String? ?: "",
                        contentAppId = cc.getParam("contentAppId") as String?,
                        resourceId = cc.getParam("resourceId") as String?,
                        resourceType = cc.getParam("resourceType") as Int? ?: -1,
                        onShowView = cc.getParam("onShowView") as Function1<Boolean, Unit>?
                    )
                }
                "jumpComplaintWebActivity" -> {
                    // An empty parameter map is treated like no map, so the plain launch runs;
                    // otherwise each map entry is spread into the launch as a key/value pair.
                    val params = cc.params?.takeIf { it.isNotEmpty() }
                    params?.let {
                        cc.launchActivityWithParams(ComplaintWebActivity::class, *it.toList().toTypedArray())
                    } ?: run {
                        cc.launchActivity(ComplaintWebActivity::class)
                    }
                    // Sent once the launch call returns, whichever branch ran.
                    cc.sendSuccessResult()
                }
                "jumpOnlinePreviewActivity" -> {
                    // Same pattern as the complaint action, aimed at the preview activity.
                    val params = cc.params?.takeIf { it.isNotEmpty() }
                    params?.let {
                        cc.launchActivityWithParams(OnlinePreviewActivity::class, *it.toList().toTypedArray())
                    } ?: run {
                        cc.launchActivity(OnlinePreviewActivity::class)
                    }
                    cc.sendSuccessResult()
                }
                else -> Unit
            }
        }
        // In CC, false means onCall sent any result synchronously and no later callback follows.
        return false
    }
}
