/*
 * Describes the JSON body of an after-sales configuration response as Kotlin types that Gson fills
 * by matching each @SerializedName key. The payload holds an env string and an optional menu. The
 * menu is a set of lists, and each list entry pairs a text label with an integer value.
 */
package app.order.aftersales

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Binds the generic ApiResponse base to Data, so the response's payload is read with the nested
 * types below.
 */
class AfterSalesConfig : ApiResponse<AfterSalesConfig.Data>() {
    
    /**
     * Menu is nullable, so callers must handle a response whose payload has no menu before reading
     * any option list.
     */
    data class Data(
        @SerializedName("env")
        val env: String = "",
        @SerializedName("menu")
        val menu: Menu?
    ) {
        /**
         * Each property maps one snake_case JSON array to a list of label and value pairs.
         */
        data class Menu(
            @SerializedName("after_sales_type")
            val afterSalesType: List<AfterSalesType>,
            @SerializedName("channel_way")
            val channelWay: List<ChannelWay>,
            @SerializedName("collection_way")
            val collectionWay: List<CollectionWay>,
            @SerializedName("order_state")
            val orderState: List<OrderState>,
            @SerializedName("order_type")
            val orderType: List<OrderType>,
            @SerializedName("pay_way")
            val payWay: List<PayWay>,
            @SerializedName("sales_state")
            val salesState: List<SalesState>
        ) {
            data class AfterSalesType(
                @SerializedName("after_sales_type")
                val afterSalesType: String,
                @SerializedName("after_sales_type_value")
                val afterSalesTypeValue: Int
            )
            
            /**
             * Here the number is declared before the label, unlike most siblings; Gson matches
             * fields by key name, so this order has no effect on parsing.
             */
            data class ChannelWay(
                @SerializedName("channel_value")
                val channelValue: Int,
                @SerializedName("channel_way")
                val channelWay: String
            )
            
            data class CollectionWay(
                @SerializedName("collection_way")
                val collectionWay: String,
                @SerializedName("collection_way_value")
                val collectionWayValue: Int
            )
            
            data class OrderState(
                @SerializedName("order_state")
                val orderState: String,
                @SerializedName("order_state_value")
                val orderStateValue: Int
            )
            
            data class OrderType(
                @SerializedName("order_type")
                val orderType: String,
                @SerializedName("order_type_value")
                val orderTypeValue: Int
            )
            
            /**
             * Like ChannelWay, this puts the integer first, and keys still decide which JSON field
             * fills each property.
             */
            data class PayWay(
                @SerializedName("pay_value")
                val payValue: Int,
                @SerializedName("pay_way")
                val payWay: String
            )
            
            data class SalesState(
                @SerializedName("sales_state")
                val salesState: String,
                @SerializedName("sales_state_value")
                val salesStateValue: Int
            )
        }
    }
}
