/*
 * Reads fixed keys from a JSON object into read-only properties once, when the instance is
 * constructed.
 */
package app.config

import app.text.strings.nonBlankOrNull
import org.json.JSONObject

/**
 * Construction throws JSONException if a key read with getString is missing; abTestingAppId alone
 * uses optString, which gives an empty string for a missing key, before nonBlankOrNull.
 */
internal data class ConfigInfo(
        val configs: JSONObject
) {
    /**
     * 隐私政策
     */
    val privacyPolicy: String = configs.getString("privacyPolicy")

    /**
     * 儿童隐私政策
     */
    val childrenPrivacyPolicy: String = configs.getString("childrenPrivacyPolicy")

    /**
     * 用户协议
     */
    val serviceAgreement: String = configs.getString("serviceAgreement")

    /**
     * abTesting 开关
     */
    val abTestingAppId: String? = configs.optString("abTestingAppId").nonBlankOrNull()

    /**
     * smallClassAppId
     */
    val smallclassAppId: String = configs.getString("smallclassAppId")

    /**
     * h5ServiceHost
     */
    val h5ServiceHost: String = configs.getString("h5ServiceHost")
}
