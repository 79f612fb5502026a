/*
 * Registers update prompts at startup. Before the user agrees, only the notice shows when an
 * activity starts. After agreement, the update check runs on app start and on each activity start.
 */
package com.valvoza.merchant.ui.update

import android.app.Application
import com.valvoza.app.core.config.AppConfig
import com.valvoza.base.mediator.start.StartAction
import com.valvoza.merchant.core.AppCore
import org.json.JSONObject

class UpdateUIStartAction : StartAction {

    override fun onStartAction(app: Application, isFirstLaunch: Boolean, configs: JSONObject) {
        // Shadows the parameter. The value is read once and captured, so it does not change later
        // in the session.
        val isFirstLaunch = !AppConfig.get().isAgreed()

        AppCore.lifecycle().onAppStart {
            if (!isFirstLaunch) { //非首次启动才在这里发起检测
                UpdateUIApi.showUpdate(false)
            }
        }

        // 当有一个Activity启动的时候尝试弹出更新
        AppCore.lifecycle().onActivityStart {
            if (isFirstLaunch) {
                UpdateUIApi.showNotice()
            } else {
                UpdateUIApi.showUpdate(false)
            }
        }
    }
}
