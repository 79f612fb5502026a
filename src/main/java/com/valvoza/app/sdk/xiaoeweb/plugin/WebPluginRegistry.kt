package com.valvoza.app.sdk.xiaoeweb.plugin

import com.valvoza.shop.webcore.core.ValvoZaWeb
import org.json.JSONObject

/**
 * Registers a native plugin that the page calls by name with JSON parameters.
 */
object WebPluginRegistry {
    fun register(web: ValvoZaWeb, name: String, plugin: (JSONObject) -> Unit) {
        web.registerHandler(name) { data, _ -> plugin(JSONObject(data ?: "{}")) }
    }
}
