/*
 * Models the shop-info reply as Gson-mapped data classes: the payload is a list of Data entries,
 * each nesting a Base record for the shop's identity and an H5 record for its page settings.
 * @SerializedName ties each property to its snake_case JSON key, so properties can be renamed
 * freely while the key strings must match the server.
 */
package api.auth.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 获取店铺信息返回类
 */
class ShopInfoResponse : ApiResponse<List<ShopInfoResponse.Data>>() {
    /**
     * One shop entry; the three counts are plain Int, so a missing count reads as 0.
     */
    data class Data(


        @SerializedName("base")
        val base: Base,

        @SerializedName("h5_custom")
        val h5Custom: H5,

        @SerializedName("h5_url")
        val h5Url: String,

        @SerializedName("display_resources_count")
        val displayResourcesCount: Int,

        @SerializedName("message_count")
        val messageCount: Int,
        @SerializedName("course_count")
        val courseCount: Int
    )

    /**
     * Only appId is non-null; name and logo may be absent and need null checks.
     */
    data class Base(
        @SerializedName("app_id")
        val appId: String,
        @SerializedName("shop_name")
        val shopName: String?,
        @SerializedName("shop_logo")
        val shopLogo: String?

    )

    /**
     * isShowApp is an Int flag, not a Boolean.
     */
    data class H5(
        @SerializedName("is_show_app")
        val isShowApp: Int,
        @SerializedName("shop_info")
        val shopInfo: String?,
        @SerializedName("shop_cover")
        val shopCover: String?
    )


}
