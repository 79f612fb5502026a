/*
 * At app start, registers a debug tool that uploads live logs through GalmeNixLogs for the
 * activity it is launched from. Nothing is registered when DebugToolsRegistry.getApi() returns
 * null.
 */
package com.valvoza.teacher.ui.galmenix

import android.app.Application
import com.valvoza.app.ui.debug.api.DebugToolsRegistry
import com.valvoza.base.mediator.start.StartAction
import com.valvoza.teacher.ui.galmenix.log.GalmeNixLogs
import org.json.JSONObject

class GalmeNixUIStartAction : StartAction {
    override fun onStartAction(app: Application, isMainProcess: Boolean, configs: JSONObject) {

        DebugToolsRegistry.getApi()?.run {

            registerDebugTool("上传直播日志") { activity ->
                GalmeNixLogs.instance.uploadLiveLogs(activity)
            }

        }
    }

    override fun priority() = super.priority()
}
