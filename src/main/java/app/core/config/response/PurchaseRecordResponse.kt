package app.core.config.response

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 购买记录响应数据
 */
class PurchaseRecordResponse : ApiResponse<PurchaseRecordResponse.Data>() {
    
    /**
     * 购买记录数据
     */
    data class Data(
        @SerializedName("page")
        val page: Int,
        
        @SerializedName("is_last_page")
        val isLastPage: Int,
        
        @SerializedName("list")
        val list: List<PurchaseRecordGroup>?
    ) {
        /**
         * 购买记录分组
         */
        data class PurchaseRecordGroup(
            @SerializedName("group_title")
            val groupTitle: String?,
            
            @SerializedName("data")
            val data: List<PurchaseRecord>?
        )
        
        /**
         * 购买记录项目
         */
        data class PurchaseRecord(
            @SerializedName("group_title")
            val groupTitle: String?,
            
            @SerializedName("resource_id")
            val resourceId: String?,
            
            @SerializedName("resource_type")
            val resourceType: Int?,
            
            @SerializedName("payment_type")
            val paymentType: Int?,
            
            @SerializedName("date")
            val date: String?,
            
            @SerializedName("title")
            val title: String?,
            
            @SerializedName("type")
            val type: String?,
            
            @SerializedName("product_id")
            val productId: String?,
            
            @SerializedName("icon")
            val icon: String?,
            
            @SerializedName("price")
            val price: Int?,
            
            @SerializedName("pay_code")
            val payCode: String?
        )
    }
}
