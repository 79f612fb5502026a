/*
 * Describes the shape of an order-detail response so Gson can turn its JSON into Kotlin objects.
 * Each property's @SerializedName gives the snake_case key it is read from. Data is the payload
 * type handed to ApiResponse. Data holds one OrderInfo and a list of refund entries, and keeps the
 * distribution block as an untyped JsonElement. The nested types hold no logic or shared state, so
 * there is no call order to keep.
 */
package app.order.aftersales

import app.shop.net.ApiResponse
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Passing Data as the type argument ties this response to the payload below; any handling of the
 * outer envelope comes from ApiResponse, not from this class.
 */
class OrderListResult : ApiResponse<OrderListResult.Data>() {
    /**
     * distributeInfo has no default, so Data has no no-argument constructor. The JSON for it is
     * kept as a raw JsonElement, so any shape the server sends is accepted and must be read by the
     * caller. refundInfo is List<Any>, so Gson fills it with its generic types: objects become
     * maps and numbers become Double.
     */
    data class Data(
        @SerializedName("distribute_info") val distributeInfo: JsonElement,
        @SerializedName("order_info") val orderInfo: OrderInfo = OrderInfo(),
        @SerializedName("refund_info") val refundInfo: List<Any> = listOf()
    ) {
        /**
         * Every parameter has a default, so Kotlin generates a no-argument constructor and Gson
         * keeps these defaults for any key missing from the JSON. Flags and codes such as
         * canRefund or orderState are plain Ints that default to 0. Amounts such as price and
         * unitPrice are Doubles, while freight is kept as a String. collectionWay is the only
         * nullable property here, so an explicit null for that key is expected. appTypeName
         * defaults to "--" rather than an empty string.
         */
        data class OrderInfo(
            @SerializedName("activity_name") val activityName: String = "",
            @SerializedName("app_id") val appId: String = "",
            @SerializedName("can_refund") val canRefund: Int = 0,
            @SerializedName("count") val count: Int = 0,
            @SerializedName("created_at") val createdAt: String = "",
            @SerializedName("discount_arr") val discountArr: List<DiscountArr> = listOf(),
            @SerializedName("discount_type") val discountType: List<String> = listOf(),
            @SerializedName("distribute_type_name") val distributeTypeName: String = "",
            @SerializedName("gift_count") val giftCount: Int = 0,
            @SerializedName("gift_id") val giftId: Int = 0,
            @SerializedName("gift_valid") val giftValid: Int = 0,
            @SerializedName("goods_category") val goodsCategory: Int = 0,
            @SerializedName("img_url") val imgUrl: String = "",
            @SerializedName("is_distribute_money") val isDistributeMoney: Int = 0,
            @SerializedName("is_later_order") val isLaterOrder: Int = 0,
            @SerializedName("jump_url") val jumpUrl: String = "",
            @SerializedName("order_id") val orderId: String = "",
            @SerializedName("order_state") val orderState: Int = 0,
            @SerializedName("order_state_type") val orderStateType: String = "",
            @SerializedName("order_type") val orderType: String = "",
            @SerializedName("out_order_id") val outOrderId: String = "",
            @SerializedName("pay_time") val payTime: String = "",
            @SerializedName("pay_way") val payWay: Int = 0,
            @SerializedName("pay_way_desc") val payWayDesc: String = "",
            @SerializedName("phone") val phone: String = "",
            @SerializedName("price") val price: Double = 0.0,
            @SerializedName("purchase_name") val purchaseName: String = "",
            @SerializedName("resource_type") val resourceType: Int = 0,
            @SerializedName("resource_type_name") val resourceTypeName: String = "",
            @SerializedName("settle_time") val settleTime: String = "",
            @SerializedName("unit_price") val unitPrice: Double = 0.0,
            @SerializedName("use_collection") val useCollection: Int = 0,
            @SerializedName("collection_way") val collectionWay: String? = "",
            @SerializedName("sub_mchid") val subMchid: String = "",
            @SerializedName("user_id") val userId: String = "",
            @SerializedName("username") val username: String = "",
            @SerializedName("wx_app_type") val wxAppType: Int = 0,
            @SerializedName("app_type_name") val appTypeName: String = "--",
            @SerializedName("wx_avatar") val wxAvatar: String = "",
            @SerializedName("ship_address") val shipAddress: String = "",
            @SerializedName("ship_company") val shipCompany: String = "",
            @SerializedName("ship_express_id") val shipExpressId: String = "",
            @SerializedName("ship_phone") val shipPhone: String = "",
            @SerializedName("ship_receiver") val shipReceiver: String = "",
            @SerializedName("ship_remark") val shipRemark: String = "",
            @SerializedName("transaction_id") val transactionId: String = "",
            @SerializedName("content_distribute_percent") val contentDistributePercent: Int = 0,
            @SerializedName("content_distribute_price") val contentDistributePrice: Double = 0.0,
            @SerializedName("content_shop_name") val contentShopName: String = "",
            @SerializedName("freight") val freight: String = ""
        ) {
            // Holds one entry of discount_arr, a discount's name and its amount, with
            // discountPrice read as a Double.
            data class DiscountArr(
                @SerializedName("discount_name") val discountName: String = "",
                @SerializedName("discount_price") val discountPrice: Double = 0.0
            )
        }

        /**
         * Holds a student's contact and enrolment details. All ten fields are Strings that default
         * to empty, so numeric-looking values such as student_id or phone are kept as text.
         */
        data class StudentInfo(
            @SerializedName("birth_date") val birthDate: String = "",
            @SerializedName("contact_address") val contactAddress: String = "",
            @SerializedName("grade") val grade: String = "",
            @SerializedName("intention_school") val intentionSchool: String = "",
            @SerializedName("intention_time") val intentionTime: String = "",
            @SerializedName("name") val name: String = "",
            @SerializedName("phone") val phone: String = "",
            @SerializedName("sex") val sex: String = "",
            @SerializedName("student_id") val studentId: String = "",
            @SerializedName("wechat_num") val wechatNum: String = ""
        )

        /**
         * Unlike the order amounts, both price fields here are Ints. Gson reads a JSON value of 12
         * into distributePrice, but a value of 12.5 makes it throw a NumberFormatException.
         */
        data class DistributeInfo(
            @SerializedName("distribute_price") val distributePrice: Int = 0,
            @SerializedName("share_user_id") val shareUserId: String = "",
            @SerializedName("share_user_nickname") val shareUserNickname: String = "",
            @SerializedName("superior_distribute_price") val superiorDistributePrice: Int = 0,
            @SerializedName("superior_distribute_user_nickname") val superiorDistributeUserNickname: String = ""
        )
    }
}
