/*
 * Models the account binding payload: Data holds the balance, an is_bind integer flag, today's
 * cash amounts and a nested BindInfo with the bound account's ids, avatar and nickname.
 */
package app.account.bill

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 账户绑定信息响应
 */
class BindInfoResponse : ApiResponse<BindInfoResponse.Data>() {

    /**
     * Every field has a default, so bindInfo falls back to an empty BindInfo rather than null.
     */
    data class Data(
        @SerializedName("account_balance") val accountBalance: Double = 0.0,
        @SerializedName("bind_info") val bindInfo: BindInfo = BindInfo(),
        @SerializedName("is_bind") val isBind: Int = 0,
        @SerializedName("today_cash_money") val todayCashMoney: Double = 0.0,
        @SerializedName("today_cash_money_remaining") val todayCashMoneyRemaining: Double = 0.0
    ) {

        data class BindInfo(
            @SerializedName("bind_account_wx_id") val bindAccountWxId: String = "",
            @SerializedName("wx_avatar") val wxAvatar: String = "",
            @SerializedName("wx_nickname") val wxNickname: String = "",
            @SerializedName("wx_open_id") val wxOpenId: String = ""
        )
    }
}
