package app.data.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 公告响应数据类型
 */
class NoticeResponse : ApiResponse<NoticeResponse.Data>() {
    
    /**
     * 公告分页数据
     * 
     * @property list 公告列表
     * @property total 总数
     */
    data class Data(
        @SerializedName("list")
        val list: List<Notice> = emptyList(),
        @SerializedName("total")
        val total: Int = 0
    ) {
        /**
         * 公告条目
         *
         * @property content 内容
         * @property endTime 结束时间
         * @property isImportant 是否重要
         * @property startTime 开始时间
         * @property targetUrl 目标链接
         * @property targetWord 目标关键词
         * @property title 标题
         * @property topNoticeId 置顶公告 ID
         * @property updatedAt 更新时间
         * @property weight 权重
         */
        data class Notice(
            @SerializedName("content")
            val content: String = "",
            @SerializedName("end_time")
            val endTime: String = "",
            @SerializedName("is_important")
            val isImportant: Int = 0,
            @SerializedName("start_time")
            val startTime: String = "",
            @SerializedName("target_url")
            val targetUrl: String = "",
            @SerializedName("target_word")
            val targetWord: String = "",
            @SerializedName("title")
            val title: String = "",
            @SerializedName("top_notice_id")
            val topNoticeId: String = "",
            @SerializedName("updated_at")
            val updatedAt: String = "",
            @SerializedName("weight")
            val weight: Int = 0
        )
    }
}
