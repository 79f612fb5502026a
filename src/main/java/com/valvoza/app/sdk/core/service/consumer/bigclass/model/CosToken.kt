package com.valvoza.app.sdk.core.service.consumer.bigclass.model

import com.google.gson.annotations.SerializedName

/** COS upload config: region, bucket and temporary credentials. */
class CosToken {
    class Data(
        @SerializedName("region") val cosRegionAlt: String = "",
        @SerializedName("bucket") val bucket: String = "",
        @SerializedName("credentials") val credentialsAlt: Credentials = Credentials(),
        @SerializedName("start_time") val startTimeAlt: Long = 0,
        @SerializedName("expired_time") val expiredTimeAlt: Long = 0
    )

    class Credentials(
        @SerializedName("tmp_secret_id") val secretId: String = "",
        @SerializedName("tmp_secret_key") val secretKey: String = "",
        @SerializedName("session_token") val token: String = ""
    )
}
