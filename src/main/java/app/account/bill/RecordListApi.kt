/*
 * Response type for a paged record list: RecordPage carries the page value, the last-page flag and
 * RecordItem entries, all mapped from JSON keys through SerializedName.
 */
package app.account.bill

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class RecordListApi : ApiResponse<RecordListApi.RecordPage>() {

    /**
     * isLastPage and page are Strings, so paging code must parse or compare them as text. Both
     * default to empty when built without arguments.
     */
    data class RecordPage(
        @SerializedName("is_last_page")
        val isLastPage: String = "",
        @SerializedName("list")
        val list: List<RecordItem> = emptyList(),
        @SerializedName("page")
        val page: String = ""
    ) {
        override fun toString(): String =
            "Data(isLastPage=$isLastPage, list=$list, page=$page)"

        /**
         * Every field, including amount and isIncrease, is a String defaulting to empty, so any
         * numeric or yes/no meaning is left to the code that reads it.
         */
        data class RecordItem(
            @SerializedName("amount")
            val amount: String = "",
            @SerializedName("desc")
            val desc: String = "",
            @SerializedName("is_increase")
            val isIncrease: String = "",
            @SerializedName("record_date")
            val recordDate: String = "",
            @SerializedName("record_id")
            val recordId: String = "",
            @SerializedName("record_status")
            val recordStatus: String = "",
            @SerializedName("record_type")
            val recordType: String = ""
        ) {
            override fun toString(): String =
                "Item(amount=$amount, desc=$desc, isIncrease=$isIncrease, recordDate=$recordDate, recordId=" +
                    "$recordId, recordStatus=$recordStatus, recordType=$recordType)"
        }
    }
}
