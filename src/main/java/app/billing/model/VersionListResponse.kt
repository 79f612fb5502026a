/*
 * Maps a version list response whose data is a plain JSON array of versions rather than a wrapping
 * object, with each version carrying a nested price object.
 */
package app.billing.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class VersionListResponse : ApiResponse<List<VersionListResponse.VersionItem>>() {
    
    data class VersionItem(
        @SerializedName("descrb") val descrb: String = "",  // 版本描述
        @SerializedName("id") val id: Int = 0,  // 版本ID
        @SerializedName("img_url") val imgUrl: String = "",  // 圖片URL
        @SerializedName("module_id") val moduleId: List<String> = emptyList(),  // 模塊ID列表
        @SerializedName("name") val name: String = "",  // 版本名稱
        @SerializedName("price") val price: Price = Price(),  // 價格信息
        @SerializedName("short_descrb") val shortDescrb: String = ""  // 短描述
    ) {
        
        /**
         * The JSON keys contain spaces, so SerializedName is required here; -1 is the value that
         * stays when the payload has no price for that term.
         */
        data class Price(
            @SerializedName("1 year") val oneYear: Int = -1,  // 年付價格
            @SerializedName("2 year") val twoYear: Int = -1,  // 兩年付價格
        )
    }
}
