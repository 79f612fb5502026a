package com.valvoza.base.mediator.start

import android.app.Application
import app.init.LifecycleAction
import org.json.JSONObject

/** A start hook: run by LifecycleRegistry like any LifecycleAction once registered there. */
interface StartAction : LifecycleAction {
    fun onStartAction(app: Application, isFirstLaunch: Boolean, configs: JSONObject)

    override fun onAppCreate(app: Application, main: Boolean, configs: JSONObject) = onStartAction(app, main, configs)
}
