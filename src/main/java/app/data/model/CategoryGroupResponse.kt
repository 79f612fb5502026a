package app.data.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 分类分组响应数据类型
 */
class CategoryGroupResponse : ApiResponse<List<List<CategoryGroupResponse.Data>>>() {
    
    /**
     * 类别项
     * 
     * @property desc 分类描述
     * @property id 分类 ID
     * @property level 层级
     * @property name 分类名称
     * @property parentId 父分类 ID
     * @property weight 排序权重
     */
    data class Data(
        @SerializedName("desc")
        val desc: String = "",
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("level")
        val level: Int = 0,
        @SerializedName("name")
        val name: String = "",
        @SerializedName("parent_id")
        val parentId: Int = 0,
        @SerializedName("weight")
        val weight: Int = 0
    )
}
