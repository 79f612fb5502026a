package teacher.live.portrait.service.core.net

import org.json.JSONObject

/**
 * Reading a URL before loadConfigs throws UninitializedPropertyAccessException.
 */
object ServerConfig {

    lateinit var merchantBaseUrl: String
    lateinit var clientBaseUrl: String
    lateinit var bigClassBaseUrl: String

    /**
     * Throws JSONException if any key is missing; bigClassBaseUrl comes from
     * "bigClassReportBaseUrl".
     */
    fun loadConfigs(configs: JSONObject) {
        merchantBaseUrl = configs.getString("merchantBaseUrl")
        clientBaseUrl = configs.getString("clientBaseUrl")
        bigClassBaseUrl = configs.getString("bigClassReportBaseUrl")
    }

}
