/*
 * Watches the live message channel for the value "3" and then shows a dialog saying the live has
 * ended. When the message arrives, init posts to a LiveData, and its observer shows the dialog. No
 * dialog appears while pushContext.isStarted is true, and onEndLive runs from the dialog's
 * callback.
 */
package com.valvoza.teacher.ui.galmenix.controllers

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import app.core.base.ext.lifecycle.observe
import app.galmenix.plugin.context.LiveContext
import com.valvoza.app.sdk.ui.dialog.XEDialog

@SuppressLint("CheckResult")
class ConsoleEndLiveController(private val pushContext: LiveContext) {

    private val endLiveAction = MutableLiveData<Unit>()

    fun init(onEndLive: () -> Unit){
        pushContext.liveIM.subscribe(pushContext.lifecycleOwner) {
            if (it == "3"){
                // postValue lets a message from any thread reach the observer on the main thread.
                endLiveAction.postValue(Unit)
            }
        }

        observe(endLiveAction, pushContext.lifecycleOwner) {
            showEndLiveDialog(onEndLive)
        }
    }

    private fun showEndLiveDialog(onEndLive: () -> Unit) {
        // 如果当前直播间”开播“状态，直接返回
        if (pushContext.isStarted){
            return
        }
        XEDialog.showDialog(
            pushContext.activity, "直播已结束", "当前直播已被他人结束，如有疑问请联系管理员", false, false, false
        ) {
            onEndLive()
        }

    }

}
