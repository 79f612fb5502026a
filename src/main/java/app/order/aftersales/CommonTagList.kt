/*
 * Describes a response whose payload is a list of tags, each read from is_common, name and weight,
 * left at zero or empty when a key is missing.
 */
package app.order.aftersales

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class CommonTagList: ApiResponse<List<CommonTagList.CommonTag>>() {
    data class CommonTag(
        @SerializedName("is_common")
        val isCommon: Int = 0,
        @SerializedName("name")
        val name: String = "",
        @SerializedName("weight")
        val weight: Int = 0
    )
}
