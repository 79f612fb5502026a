/*
 * Four strings that Gson nests inside MarketingParams under et_properties, keyed sc, cpg, net and
 * tf_msg.
 */
package app.marketing.params

import com.google.gson.annotations.SerializedName

data class EtProperties(
    @SerializedName("sc")
    val sc: String,
    @SerializedName("cpg")
    val cpg: String,
    @SerializedName("net")
    val net: String,
    @SerializedName("tf_msg")
    val tfMsg: String
)
