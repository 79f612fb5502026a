/*
 * Models the JSON reply carrying temporary COS upload credentials. The response type fixes
 * ApiResponse's payload to Data, and Data nests a Credentials object with the session token and
 * the temporary secret pair.
 */
package app.classroom.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * COS 上传所需的临时凭证返回数据，所有字段带默认值
 */
class CosTokenResponse : ApiResponse<CosTokenResponse.Data>() {
    data class Data(
        @SerializedName("cos_app_id")    val cosAppId: String = "",
        @SerializedName("cos_bucket")    val cosBucket: String = "",
        @SerializedName("cos_region")    val cosRegion: String = "",
        @SerializedName("credentials")   val credentials: Credentials = Credentials(),
        @SerializedName("expiration")    val expiration: String = "",
        @SerializedName("expiredTime")   val expiredTime: Long = 0,
        @SerializedName("group_img_path") val groupImgPath: String = "",
        @SerializedName("requestId")     val requestId: String = "",
        @SerializedName("startTime")     val startTime: Long = 0
    )

    data class Credentials(
        @SerializedName("sessionToken") val sessionToken: String = "",
        @SerializedName("tmpSecretId")  val tmpSecretId: String = "",
        @SerializedName("tmpSecretKey") val tmpSecretKey: String = ""
    )
}
