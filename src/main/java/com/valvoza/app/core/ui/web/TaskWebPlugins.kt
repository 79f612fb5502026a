/*
 * Links a web view to task-window state in TaskManager: when the page calls clickTaskWindow, a
 * TaskWindowModel is stored, and showTaskWindow later sends that stored model back to the page.
 * showTaskWindow sends nothing until a model has been stored.
 */
package com.valvoza.app.core.ui.web

import com.valvoza.app.sdk.taskmanager.TaskManager
import com.valvoza.app.sdk.taskmanager.model.TaskWindowModel
import com.valvoza.app.sdk.xiaoeweb.plugin.callWebPlugin
import com.valvoza.app.sdk.xiaoeweb.plugin.registerWebPlugin
import com.valvoza.shop.webcore.core.ValvoZaWeb
import org.json.JSONObject

fun ValvoZaWeb.applyTaskWebPlugins(onTaskWindowReady: () -> Unit) {
    // imgUrl and title use getString, which throws JSONException when the key is absent; the other
    // three use optString, which does not throw.
    registerWebPlugin("clickTaskWindow") { params: JSONObject ->
        TaskManager.taskModel = TaskWindowModel(
            imgUrl = params.getString("imgUrl"),
            title = params.getString("title"),
            parentTitle = params.optString("parentTitle"),
            resourceId = params.optString("resourceId"),
            resourceType = params.optString("resourceType")
        )
    }
    // Passes the page's ready signal on to the caller's callback.
    registerWebPlugin("appTaskWindowReady") {
        onTaskWindowReady.invoke()
    }
}

fun ValvoZaWeb.hideTaskWindow() {
    callWebPlugin("hideTaskWindow")
}

fun ValvoZaWeb.showTaskWindow() {
    // While no model has been stored, this call sends nothing to the page.
    TaskManager.taskModel?.let { model ->
        callWebPlugin(
            "showTaskWindow",
            "imgUrl" to model.imgUrl,
            "title" to model.title,
            "parentTitle" to model.parentTitle,
            "resourceId" to model.resourceId,
            "resourceType" to model.resourceType
        )
    }
}
