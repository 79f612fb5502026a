/*
 * Holds three base URLs, which loadConfigs fills from JSON; each getter returns the valvoza.server
 * property when it is set.
 */
package teacher.live.portrait.service.core.net

import org.json.JSONObject

/**
 * The system property valvoza.server, when set, stands for every URL.
 */
object ServerConfig {

    var merchantBaseUrl: String = ""
        get() = System.getProperty("valvoza.server") ?: field
    var clientBaseUrl: String = ""
        get() = System.getProperty("valvoza.server") ?: field
    var bigClassBaseUrl: String = ""
        get() = System.getProperty("valvoza.server") ?: field

    fun loadConfigs(configs: JSONObject) {
        merchantBaseUrl = configs.getString("merchantBaseUrl")
        clientBaseUrl = configs.getString("clientBaseUrl")
        // Read from the key bigClassReportBaseUrl; getString throws JSONException for any missing
        // key.
        bigClassBaseUrl = configs.getString("bigClassReportBaseUrl")
    }

}
