/*
 * Models the withdrawal list payload: Data pairs a count with Withdraw records carrying serial
 * number, total amount, time, a cashStatue code and the bound account's id and nickname.
 */
package app.account.bill

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 提现列表响应
 */
class WithdrawListResponse : ApiResponse<WithdrawListResponse.Data>() {

    /**
     * count is mapped separately from withdraw_list, so it need not equal the list's size.
     */
    data class Data(
        @SerializedName("count") val count: Int = 0,
        @SerializedName("withdraw_list") val withdrawList: List<Withdraw> = emptyList()
    ) {

        data class Withdraw(
            @SerializedName("bind_account_wx_id") val bindAccountWxId: String = "",
            @SerializedName("cash_statue") val cashStatue: Int = 0,
            @SerializedName("cash_time") val cashTime: String = "",
            @SerializedName("operation") val operation: String = "",
            @SerializedName("serial_number") val serialNumber: String = "",
            @SerializedName("total_cash_money") val totalCashMoney: Double = 0.0,
            @SerializedName("wx_nickname") val wxNickname: String = ""
        )
    }
}
