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

/** Registers [plugin] under [name]; its Result is the plugin's own (a failure is only the plugin's concern). */
fun ValvoZaWeb.registerPlugin(name: String, plugin: (JSONObject) -> Result<*>) = WebPluginRegistry.register(this, name) { plugin(it) }

/** Calls the page's handler [name] with [param] (or no data), without waiting for a reply. */
fun ValvoZaWeb.call(name: String, param: JSONObject? = null) = callHandler(name, param?.toString() ?: "", null)

/** Calls the page's handler [name] with [param]; [onResult] gets the page's reply. */
fun ValvoZaWeb.callForResult(name: String, param: JSONObject? = null, onResult: (String?) -> Unit) =
    callHandler(name, param?.toString() ?: "") { onResult(it) }
