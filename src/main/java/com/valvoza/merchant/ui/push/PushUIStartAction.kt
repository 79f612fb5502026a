/*
 * At app start, registers a push listener whose success and failure callbacks both do nothing.
 */
package com.valvoza.merchant.ui.push

import android.app.Application
import app.init.LifecycleAction
import app.push.PushManager
import app.push.listener.PushListener
import org.json.JSONObject

class PushUIStartAction : LifecycleAction {

    override fun onAppCreate(app: Application, debug: Boolean, configs: JSONObject) {
        PushManager.registerListener(object : PushListener<Any> {
            override fun onSuccess(p: Any) {}

            override fun onFailure(p: Any) {}
        })
    }
}
