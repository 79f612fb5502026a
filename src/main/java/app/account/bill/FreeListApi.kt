/*
 * Response type for a free list: the FreeList payload holds a count and FreeItem entries, each
 * mapped from JSON keys through Gson's SerializedName.
 */
package app.account.bill

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class FreeListApi : ApiResponse<FreeListApi.FreeList>() {

    data class FreeList(
        @SerializedName("count")
        val count: Int = 0,
        @SerializedName("free_list")
        val freeList: List<FreeItem> = emptyList()
    ) {
        override fun toString(): String = "Data(count=$count, freeList=$freeList)"

        /**
         * Unlike Bill, each item also carries an Int price beside the Double billMoney. isIncome
         * is an Int flag, not a Boolean.
         */
        data class FreeItem(
            @SerializedName("bill_money")
            val billMoney: Double = 0.0,
            @SerializedName("created_at")
            val createdAt: String = "",
            @SerializedName("is_income")
            val isIncome: Int = 0,
            @SerializedName("order_type")
            val orderType: String = "",
            @SerializedName("price")
            val price: Int = 0,
            @SerializedName("purchase_name")
            val purchaseName: String = ""
        ) {
            /**
             * Prints with the label "Free" rather than "FreeItem".
             */
            override fun toString(): String =
                "Free(billMoney=$billMoney, createdAt=$createdAt, isIncome=$isIncome, orderType=$orderType, price=" +
                    "$price, purchaseName=$purchaseName)"
        }
    }
}
