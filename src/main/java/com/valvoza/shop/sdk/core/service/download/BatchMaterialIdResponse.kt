/*
 * Defines a response whose ApiResponse type argument is a list of material records, each linking a
 * material id and url to its app, user, product, resource and topic ids.
 */
package com.valvoza.shop.sdk.core.service.download

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.shop.net.ApiResponse

class BatchMaterialIdResponse : ApiResponse<List<BatchMaterialIdResponse.MaterialResponse>>() {

    @Keep
    data class MaterialResponse(
        @SerializedName("app_id") val appId: String,
        @SerializedName("c_user_id") val cUserId: String,
        @SerializedName("material_id") val materialId: String,
        @SerializedName("product_id") val productId: String,
        @SerializedName("resource_id") val resourceId: String,
        @SerializedName("resource_type") val resourceType: Int,
        @SerializedName("topic_id") val topicId: String,
        @SerializedName("url") val url: String
    )

}
