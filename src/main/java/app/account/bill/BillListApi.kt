/*
 * Response type for a bill list: Gson maps the JSON keys named in SerializedName onto the nested
 * BillList and Bill classes, which fill ApiResponse's type argument.
 */
package app.account.bill

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class BillListApi : ApiResponse<BillListApi.BillList>() {

    /**
     * Every parameter has a default, so an instance can be built with no arguments, giving an
     * empty list and a count of 0.
     */
    data class BillList(
        @SerializedName("bill_list")
        val billList: List<Bill> = emptyList(),
        @SerializedName("count")
        val count: Int = 0
    ) {
        /**
         * Labels the text "Data", not the class name, while each Bill inside uses the data-class
         * default.
         */
        override fun toString(): String = "Data(billList=$billList, count=$count)"

        data class Bill(
            @SerializedName("bill_money")
            val billMoney: Double = 0.0,
            @SerializedName("created_at")
            val createdAt: String = "",
            @SerializedName("is_income")
            val isIncome: Int = 0,
            @SerializedName("order_type")
            val orderType: String = "",
            @SerializedName("purchase_name")
            val purchaseName: String = ""
        )
    }
}
