/*
 * Models one page of the discover waterfall feed reply. The payload holds a page flag, a total
 * count and a list of feed items. Gson fills both nested classes by JSON key through the
 * SerializedName mappings. Every field is nullable, so callers must handle nulls for any key the
 * server leaves out.
 */
package com.valvoza.app.sdk.core.service.consumer.discover.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.shop.net.ApiResponse

/**
 * 发现瀑布流接口
 */
class DiscoverWaterfallFlowResponse : ApiResponse<DiscoverWaterfallFlowResponse.Data>() {

    /**
     * The page flag is an Int rather than a Boolean, and its default of 1 differs from total's
     * default of 0.
     */
    @Keep
    data class Data(
        @SerializedName("is_last") val isLast: Int? = 1, // 是否最后一页
        @SerializedName("list") val list: List<FlowItemData>? = emptyList(),
        @SerializedName("total") val total: Int? = 0 // 总条数
    )

    /**
     * No field has a default value, so any key the reply omits stays null. Price and the counts
     * are raw Ints with no unit conversion in this class.
     */
    @Keep
    data class FlowItemData(
        @SerializedName("app_id") val appId: String?, // 店铺id
        @SerializedName("resource_id") val resourceId: String?, // 资源id
        @SerializedName("img_url") val imgUrl: String?,
        @SerializedName("img_url_compressed") val imgUrlCompress: String?, //  封面
        @SerializedName("resource_title") val resourceTitle: String?, //  标题
        @SerializedName("resource_type") val resourceType: Int?, //  资源类型
        @SerializedName("resource_count") val resourceCount: Int?,  // 课程章节数
        @SerializedName("jump_url") val jumpUrl: String?, // 跳转链接
        @SerializedName("obj_type") val objType: Int?, // 对象类型
        @SerializedName("price") val price: Int?,   // 价格
        @SerializedName("finished_state") val finishState: Int?, // 课程结束状态
        @SerializedName("avatar") val avatar: String?, //  头像
        @SerializedName("author") val author: String?, //  作者
        @SerializedName("is_show_users") val isShowUsers: Int?, // 是否展示购买数据
        @SerializedName("user_count") val userCount: Int?, // 专栏购买用户
        @SerializedName("shop_logo") val shopLogo: String?, //  店铺logo
        @SerializedName("shop_name") val shopName: String?, //  店铺名称
        @SerializedName("sell_count") val sellCount: Int?, //  售卖数量
        @SerializedName("obj_title") val objTitle: String?, // 资源名称
    )

}
