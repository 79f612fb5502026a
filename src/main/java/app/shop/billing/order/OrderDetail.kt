package app.shop.billing.order

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 订单详情实体
 */
class OrderDetail : ApiResponse<OrderDetail.Data>() {
    /** 订单数据 */
    data class Data(

        /** 订单类型 */
        @SerializedName("order_type")
        val orderType: Int?,

        /** 订单状态 */
        @SerializedName("order_state")
        val orderState: Int?,

        /** 支付金额 */
        @SerializedName("price")
        val price: Int?,

        /** 优惠金额 */
        @SerializedName("discount_price")
        val discountPrice: Int?,

        /** 优惠方式 */
        @SerializedName("discount_type")
        val discountType: Int?,

        /** 优惠列表 */
        @SerializedName("discount_arr")
        val discountArray: List<Discount>?,

        /** 创建时间 */
        @SerializedName("created_at")
        val createdAt: String?,

        /** 备注 */
        @SerializedName("remarks")
        val remarks: String?,

        /** 失效时间 */
        @SerializedName("invalid_time")
        val invalidTime: String?,

        /** 支付方式 */
        @SerializedName("pay_way")
        val payWay: Int?,

        /** 订单是否发票 */
        @SerializedName("invoice")
        val invoice: Int?,

        /** 子订单 */
        @SerializedName("sub_order")
        val subOrder: List<SubOrder>?

    ) {

        /** 优惠列表 */
        data class Discount(

            /** 优惠ID */
            @SerializedName("discount_id")
            val discountId: String?,

            /** 优惠金额 */
            @SerializedName("discount_price")
            val discountPrice: Int?,

            /** 优惠方式 */
            @SerializedName("discount_type")
            val discountType: Int?,

            @SerializedName("discount_title")
            val discountTitle: String?,
        )

        /** 子订单 */
        data class SubOrder(
            @SerializedName("package_id")
            val packageId: String?,

            @SerializedName("name")
            val name: String?,

            @SerializedName("price")
            val price: Int?,

            @SerializedName("type")
            val type: Int?,

            @SerializedName("months")
            val months: Int?,

            @SerializedName("img_url")
            val imgUrl: String?,

            /** 订阅周期 */
            @SerializedName("package_duration")
            val package_duration: Int?,

            /** 订阅周期单位 */
            @SerializedName("duration_unit")
            val duration_unit: String?
        )
    }
}
