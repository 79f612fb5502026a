package com.valvoza.app.sdk.core.service.consumer.learncenter.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.shop.net.ApiResponse

/**
 * 发现好学
 */
@Keep
class DiscoverResponse : ApiResponse<DiscoverResponse.Data>() {

    /**
     * @param is_last 是否是最后一页
     * @param total  总数
     * @param list  发现好学列表
     */
    @Keep
    data class Data(
        @SerializedName("is_last")
        val isLast: Int? = 0,
        @SerializedName("list")
        val list: List<Discover>? = listOf(),
        @SerializedName("total")
        val total: Int? = 0
    ) {

        /**
         * @param app_id 商户的应用ID
         * @param resource_type 资源类型
         * @param summary 摘要
         * @param obj_title 专栏标题
         * @param user_count 学习人数
         * @param img_url 资源图片
         * @param created_at 资源创建时间
         * @param display_state 显示状态
         * @param is_deleted 是否已删除
         * @param is_show_users 是否显示用户头像
         * @param keyword 标签
         * @param obj_id 组件资源id
         * @param recommend_category 推荐类别
         * @param jump_url 自定义跳转链接
         * @param resource_id 资源ID
         * @param obj_type 组件资源类型
         * @param finished_state 专栏完结状态
         * @param price 金额
         * @param author 作者
         * @param is_recommend 商户是否给推荐组件打过标签
         * @param updated_at 最后更新时间
         * @param id 组件ID
         * @param resource_title 资源标题
         * @param avatar 作者头像
         * @param resource_count 课程数
         */
        @Keep
        data class Discover(
            @SerializedName("app_id")
            val appId: String? = "",
            @SerializedName("author")
            val author: String? = "",
            @SerializedName("avatar")
            val avatar: String? = "",
            @SerializedName("created_at")
            val createdAt: String? = "",
            @SerializedName("display_state")
            val displayState: Int? = 0,
            @SerializedName("finished_state")
            val finishedState: Int? = 0,
            @SerializedName("id")
            val id: Int? = 0,
            @SerializedName("img_url")
            val imgUrl: String? = "",
            @SerializedName("is_deleted")
            val isDeleted: Int? = 0,
            @SerializedName("is_recommend")
            val isRecommend: Int? = 0,
            @SerializedName("is_show_users")
            val isShowUsers: Int? = 0,
            @SerializedName("jump_url")
            val jumpUrl: String? = "",
            @SerializedName("keyword")
            val keyword: String? = "",
            @SerializedName("obj_id")
            val objId: String? = "",
            @SerializedName("obj_title")
            val objTitle: String? = "",
            @SerializedName("obj_type")
            val objType: Int? = 0,
            @SerializedName("price")
            val price: Double? = 0.0,
            @SerializedName("recommend_category")
            val recommendCategory: Int? = 0,
            @SerializedName("resource_count")
            val resourceCount: Int? = 0,
            @SerializedName("resource_id")
            val resourceId: String? = "",
            @SerializedName("resource_title")
            val resourceTitle: String? = "",
            @SerializedName("resource_type")
            val resourceType: Int? = 0,
            @SerializedName("summary")
            val summary: String? = "",
            @SerializedName("updated_at")
            val updatedAt: String? = "",
            @SerializedName("user_count")
            val userCount: Int? = 0

        )
    }

}
