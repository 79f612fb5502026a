/*
 * Describes a payment-service list response for Gson: it wraps a list of Data entries, each with
 * balance and flag integers plus one nested AccountInfo and one MchInfo. Every property is bound
 * to its SerializedName key and has a default, so absent keys stay 0 or an empty string.
 */
package com.valvoza.merchant.sdk.core.service.payment

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import app.shop.net.ApiResponse

/**
$ 0、说明
支付列表数据
 **/

class PayServiceListResponse : ApiResponse<List<PayServiceListResponse.Data>>() {

    /**
     * Every constructor parameter has a default, so Kotlin also generates a no-argument
     * constructor; the nested objects default to empty instances instead of null.
     */
    @Keep
    data class Data(
        @SerializedName("balance")
        val balance: Int = 0,
        @SerializedName("is_open")
        val isOpen: Int = 0,
        @SerializedName("is_wechat_app")
        val isWechatApp: Int = 0,
        @SerializedName("account_info")
        val accountInfo: AccountInfo = AccountInfo(),
        @SerializedName("mch_info")
        val mchInfo: MchInfo = MchInfo()
    )

    /**
     * The four amounts are plain Int values with no unit stated here.
     */
    @Keep
    data class AccountInfo(
        @SerializedName("balance")
        val balance: Int = 0,
        @SerializedName("sum_income")
        val sumIncome: Int = 0,
        @SerializedName("settling_sum")
        val settlingSum: Int = 0,
        @SerializedName("freeze_sum")
        val freezeSum: Int = 0
    )

    /**
     * Flags such as isOpen and isWechatApp are Int codes rather than Boolean, matching their JSON
     * keys.
     */
    @Keep
    data class MchInfo(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("sub_mchid")
        val subMchid: String = "",
        @SerializedName("account_bank")
        val accountBank: String = "",
        @SerializedName("account_number")
        val accountNumber: String = "",
        @SerializedName("organization_type")
        val organizationType: Int = 0,
        @SerializedName("applyment_state")
        val applymentState: String = "",
        @SerializedName("settlement_result")
        val settlementResult: Int = 0,
        @SerializedName("is_open")
        val isOpen: Int = 0,
        @SerializedName("is_wechat_app")
        val isWechatApp: Int = 0,
        @SerializedName("merchant_name")
        val merchantName: String = ""
    )
}
