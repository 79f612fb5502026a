/*
 * Models a resource's detail reply: title, cover, summary and org_content, plus the selling shop.
 * ShopInfo is Parcelable, so it can be written into a Bundle or Intent on its own.
 */
package com.valvoza.app.sdk.core.service.consumer.goods.model

import android.os.Parcelable
import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

class GoodsDetailResponse : ApiResponse<GoodsDetailResponse.Data>() {

    class Data(
        @SerializedName("title") val title: String? = null,
        @SerializedName("img_url") val imgUrl: String? = null,
        @SerializedName("org_content") val orgContent: String? = null,
        @SerializedName("summary") val summary: String? = null,
        @SerializedName("shop_info") val shopInfo: ShopInfo? = null,
    ) {
        @Parcelize
        class ShopInfo(
            @SerializedName("app_id") val appId: String? = null,
            @SerializedName("shop_name") val shopName: String? = null,
            @SerializedName("shop_logo") val shopLogo: String? = null,
            @SerializedName("shop_desc") val shopDesc: String? = null,
            @SerializedName("shop_free_course_num") val shopFreeCourseNum: Int = 0,
        ) : Parcelable
    }
}
