/*
 * Holds one process-wide ConfigInfo; reading configInfo before initConfigInfo throws
 * UninitializedPropertyAccessException.
 */
package app.config

import org.json.JSONObject

object ConfigManager {

    internal lateinit var configInfo: ConfigInfo

    fun initConfigInfo(configs: JSONObject) {
        configInfo = ConfigInfo(configs)
    }
}
