/*
 * Describes the package list payload that Gson reads from the server: Data wraps the array found
 * under the JSON key "package", and each Package holds one entry's fields. Every parameter has a
 * default, so Kotlin emits a no-argument constructor and Gson keeps these defaults for keys
 * missing from the JSON.
 */
package app.billing.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class PackageListResponse : ApiResponse<PackageListResponse.Data>() {

    /**
     * The property is named packageX because package is a hard keyword in Kotlin; a missing key
     * yields an empty list.
     */
    data class Data(
        @SerializedName("package") val packageX: List<Package> = emptyList()
    ) {
        /**
         * Flags such as isAdvanced, isExpired and isPay arrive as Int rather than Boolean. Each
         * flag defaults to 0 except can_renewal, which defaults to 1, and shortDescrb is the only
         * nullable field, so a JSON null can reach it.
         */
        data class Package(
            @SerializedName("descrb") val descrb: String = "",  // 描述
            @SerializedName("expired_at") val expiredAt: String = "",  // 到期時間
            @SerializedName("id") val id: Int = 0,  // 套裝ID
            @SerializedName("img_url") val imgUrl: String = "",  // 圖片URL
            @SerializedName("is_advanced") val isAdvanced: Int = 0,  // 是否為進階版套裝
            @SerializedName("is_educated") val isEducated: Int = 0,  // 教育標記
            @SerializedName("is_expired") val isExpired: Int = 0,  // 是否已過期
            @SerializedName("is_pay") val isPay: Int = 0,  // 是否付款
            @SerializedName("month") val month: Int = 0,  // 月份
            @SerializedName("name") val name: String = "",  // 套裝名稱
            @SerializedName("price") val price: Double = 0.0,  // 價格
            @SerializedName("price24") val price24: Double = 0.0,  // price24 價格
            @SerializedName("short_descrb") val shortDescrb: String? = "",  // 短描述
            @SerializedName("target_url") val targetUrl: String = "",  // 目標URL
            @SerializedName("tool_type") val toolType: Int = 0,  // 工具類型
            @SerializedName("can_renewal") val can_renewal: Int = 1  // 能否續約
        )
    }
}
