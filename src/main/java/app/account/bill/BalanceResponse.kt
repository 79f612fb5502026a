/*
 * Data carries the account balance read from the account_balance JSON field, defaulting to 0.0.
 */
package app.account.bill

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 账户余额信息
 */
class BalanceResponse : ApiResponse<BalanceResponse.Data>() {
    data class Data(
        @SerializedName("account_balance") val accountBalance: Double = 0.0
    )
}
