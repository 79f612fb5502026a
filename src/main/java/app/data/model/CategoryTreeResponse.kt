package app.data.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 分类树响应数据类型
 */
class CategoryTreeResponse : ApiResponse<List<CategoryTreeResponse.Data>>() {
    
    /**
     * 分类节点（包含子分类列表）
     * 
     * @property child 子分类列表
     * @property description 分类描述
     * @property id 分类 ID
     * @property level 层级
     * @property parentId 父分类 ID
     * @property title 分类标题
     * @property weight 排序权重
     */
    data class Data(
        @SerializedName("child")
        val child: List<Child> = emptyList(),
        @SerializedName("description")
        val description: String = "",
        @SerializedName("id")
        val id: String = "",
        @SerializedName("level")
        val level: String = "",
        @SerializedName("parent_id")
        val parentId: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("weight")
        val weight: String = ""
    ) {
        /**
         * 子分类
         * 
         * @property description 分类描述
         * @property id 分类 ID
         * @property level 层级
         * @property parentId 父分类 ID
         * @property title 分类标题
         * @property weight 排序权重
         */
        data class Child(
            @SerializedName("description")
            val description: String = "",
            @SerializedName("id")
            val id: String = "",
            @SerializedName("level")
            val level: String = "",
            @SerializedName("parent_id")
            val parentId: String = "",
            @SerializedName("title")
            val title: String = "",
            @SerializedName("weight")
            val weight: String = ""
        )
    }
}
