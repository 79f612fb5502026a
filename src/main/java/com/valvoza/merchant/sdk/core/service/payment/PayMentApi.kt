/*
 * Exposes the shop's payment, bill, asset and withdrawal endpoints as suspend functions. Each
 * public function builds a JSONObject of parameters, turns it into a RequestBody with
 * concatToRequestBody, calls the matching method on the shared IMPL proxy and returns only the
 * response's data field. Many of the calls add a token read from RequestConfig.provider.userAgent.
 * None of them catches anything, so exceptions from the network layer reach the caller unchanged,
 * and the functions must be called from a coroutine.
 */
package com.valvoza.merchant.sdk.core.service.payment

import app.net.ServiceFactory
import app.shop.net.RequestConfig
import app.shop.net.appendAny
import app.shop.net.appendInt
import app.shop.net.userAgent
import com.valvoza.merchant.sdk.core.service.net.concatToRequestBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.POST

object PayMentApi {
    /**
     * Created once, when PayMentApi is first accessed, by handing the innerPayMentApi interface to
     * ServiceFactory. Every function in this object shares this one proxy.
     */
    val IMPL: innerPayMentApi = ServiceFactory.create(innerPayMentApi::class.java)

    /**
     * Sends an empty JSON object as the body, so the server gets no parameters. The result is null
     * whenever the response has no data.
     */
    suspend fun getPaymentServiceList(): List<PayServiceListResponse.Data>? =
        IMPL.getPayServiceList(JSONObject().concatToRequestBody()).data

    suspend fun isNewOrOldShop(): PayIsNewShopResponse.Data? =
        IMPL.isNewShop(JSONObject().concatToRequestBody()).data

    /**
     * sub_mchid is the only parameter. It is sent without a token.
     */
    suspend fun getPayServiceWithDraw(
        sub_mchid: String
    ): PayServiceWithDrawResponse.Data? {
        val params = JSONObject().apply {
            appendAny("sub_mchid", sub_mchid)
        }
        return IMPL.getServiceWithDrawData(
            params.concatToRequestBody()
        ).data
    }

    suspend fun sendServerWithDrawMsg(): Any? =
        IMPL.sendWithDrawMsg(JSONObject().concatToRequestBody()).data

    /**
     * The phone argument is sent under the operation key, not a phone key. money goes out as an
     * integer amount, and smsCode is passed through as sms_code.
     */
    suspend fun serverWithDraw(
        subMchid: String, smsCode: String, phone: String, money: Int, remark: String
    ): Any? {
        val params = JSONObject().apply {
            appendAny("sub_mchid", subMchid)
            appendAny("sms_code", smsCode)
            appendAny("operation", phone)
            appendInt("amount", money)
            appendAny("remark", remark)
        }
        return IMPL.serverWithDraw(params.concatToRequestBody()).data
    }

    /**
     * The token comes from the user agent of the request provider and is read on every call, so it
     * follows whatever the provider currently returns.
     */
    suspend fun getWithdrawData(app_id: String): WithdrawDataResponse.Data? {
        val params = JSONObject().apply {
            appendAny("token", RequestConfig.provider.userAgent)
            appendAny("app_id", app_id)
        }
        return IMPL.getWithdrawData(params.concatToRequestBody()).data
    }

    /**
     * state defaults to -1 and is always sent, while the two time bounds are added only when they
     * are not null. For example, getWithdrawRecordList(page_index = 1, page_size = 20) sends
     * token, state -1, page_index 1 and page_size 20, with no time keys.
     */
    suspend fun getWithdrawRecordList(
        start_time: String? = null, end_time: String? = null, state: Int = -1,
        page_index: Int, page_size: Int
    ): WitchdrawListResponse.Data? {
        val params = JSONObject().apply {
            appendAny("token", RequestConfig.provider.userAgent)
            start_time?.let { appendAny("start_time", it) }
            end_time?.let { appendAny("end_time", it) }
            appendInt("state", state)
            appendInt("page_index", page_index)
            appendInt("page_size", page_size)
        }
        return IMPL.getWithdrawRecordList(params.concatToRequestBody()).data
    }

    /**
     * Each optional filter is added only when it is not null, so a call with only app_id and
     * paging returns an unfiltered page.
     */
    suspend fun getBillList(
        app_id: String,
        selected_month: String? = null,
        order_id: String? = null,
        trade_type: Int? = null,
        page_index: Int, page_size: Int
    ): BillListResponse.Data? {
        val params = JSONObject().apply {
            appendAny("token", RequestConfig.provider.userAgent)
            appendAny("app_id", app_id)
            selected_month?.let { appendAny("selected_month", it) }
            order_id?.let { appendAny("order_id", it) }
            trade_type?.let { appendInt("trade_type", it) }
            appendInt("page_index", page_index)
            appendInt("page_size", page_size)
        }
        return IMPL.getBillList(params.concatToRequestBody()).data
    }

    suspend fun getFreezeamountList(
        page_index: Int, page_size: Int
    ): FreezeamountResponse.Data? {
        // order_id, begin_time and end_time are always sent as empty strings, so a caller can set
        // nothing but the paging. No app_id is sent.
        val params = JSONObject().apply {
            appendAny("token", RequestConfig.provider.userAgent)
            appendAny("order_id", "")
            appendAny("begin_time", "")
            appendAny("end_time", "")
            appendInt("page_index", page_index)
            appendInt("page_size", page_size)
        }
        return IMPL.getFreezeamountList(params.concatToRequestBody()).data
    }

    /**
     * Builds exactly the same parameters as getBillList but posts them to the
     * bill_list_collection_0 path. Both calls parse the reply as a BillListResponse.
     */
    suspend fun getCompBillList(
        app_id: String,
        selected_month: String? = null,
        order_id: String? = null,
        trade_type: Int? = null,
        page_index: Int, page_size: Int
    ): BillListResponse.Data? {
        val params = JSONObject().apply {
            appendAny("token", RequestConfig.provider.userAgent)
            appendAny("app_id", app_id)
            selected_month?.let { appendAny("selected_month", it) }
            order_id?.let { appendAny("order_id", it) }
            trade_type?.let { appendInt("trade_type", it) }
            appendInt("page_index", page_index)
            appendInt("page_size", page_size)
        }
        return IMPL.getCompBillList(params.concatToRequestBody()).data
    }

    suspend fun getWithDrawAmount(
        app_id: String,
        withdraw_amount: Int,
        operation: String,
        realName: String
    ): WithdrawResultResponse.Data? {
        // withdraw_amount is sent as an integer and realName goes under re_user_name. Unlike
        // serverWithDraw, no SMS code is part of this request.
        val params = JSONObject().apply {
            appendAny("token", RequestConfig.provider.userAgent)
            appendAny("app_id", app_id)
            appendAny("operation", operation)
            appendInt("withdraw_amount", withdraw_amount)
            appendAny("re_user_name", realName)
        }

        return IMPL.getWithDrawAmount(params.concatToRequestBody()).data
    }

    suspend fun getShopAssetInfo(
        app_id: String
    ): ShopAssetInfoResponse.Data? {
        // Sends only the token and app_id and returns the asset summary data.
        val params = JSONObject().apply {
            appendAny("token", RequestConfig.provider.userAgent)
            appendAny("app_id", app_id)
        }
        return IMPL.getShopAssetInfo(params.concatToRequestBody()).data
    }

    suspend fun getWaitSettlementAmountList(
        app_id: String,
        page_index: Int, page_size: Int
    ): WaitSettlementAmountResponse.Data? {
        // Uses the same fixed empty order_id and time filters as getFreezeamountList, followed by
        // the paging values.
        val params = JSONObject().apply {
            appendAny("token", RequestConfig.provider.userAgent)
            appendAny("order_id", "")
            appendAny("begin_time", "")
            appendAny("end_time", "")
            appendInt("page_index", page_index)
            appendInt("page_size", page_size)
        }

        return IMPL.getWaitSettlementAmountList(params.concatToRequestBody()).data
    }

    interface innerPayMentApi {
        @HTTP(hasBody = true, path = "/shop/v1/bill/bill_list", method = "POST")
        suspend fun getBillList(@Body requestBody: RequestBody): BillListResponse

        @HTTP(hasBody = true, path = "/shop/v1/bill/bill_list_collection_0", method = "POST")
        suspend fun getCompBillList(@Body requestBody: RequestBody): BillListResponse

        @HTTP(hasBody = true, path = "/shop/v1/bill/asset_info", method = "POST")
        suspend fun getShopAssetInfo(@Body requestBody: RequestBody): ShopAssetInfoResponse

        @HTTP(hasBody = true, path = "/shop/v1/bill/get_wait_settlement_list", method = "POST")
        suspend fun getWaitSettlementAmountList(@Body requestBody: RequestBody): WaitSettlementAmountResponse

        @HTTP(hasBody = true, path = "/shop/v1/bill/withdraw_info", method = "POST")
        suspend fun getWithdrawData(@Body requestBody: RequestBody): WithdrawDataResponse

        @HTTP(hasBody = true, path = "/shop/v1/bill/withdraw_list", method = "POST")
        suspend fun getWithdrawRecordList(@Body requestBody: RequestBody): WitchdrawListResponse

        @HTTP(hasBody = true, path = "/shop/v1/bill/get_freeze_list", method = "POST")
        suspend fun getFreezeamountList(@Body requestBody: RequestBody): FreezeamountResponse

        @HTTP(hasBody = true, path = "/shop/v1/bill/withdraw", method = "POST")
        suspend fun getWithDrawAmount(@Body requestBody: RequestBody): WithdrawResultResponse

        @POST("/account/ecommerce/app_account_info")
        suspend fun getPayServiceList(@Body requestBody: RequestBody): PayServiceListResponse

        @POST("/account/is_new_shop")
        suspend fun isNewShop(@Body requestBody: RequestBody): PayIsNewShopResponse

        @POST("/account/ecommerce/app_withdraw_info")
        suspend fun getServiceWithDrawData(@Body requestBody: RequestBody): PayServiceWithDrawResponse

        @POST("/account/ecommerce/withdraw_send_sms")
        suspend fun sendWithDrawMsg(@Body requestBody: RequestBody): PaySendMsgResponse

        @POST("/account/ecommerce/app_withdraw")
        suspend fun serverWithDraw(@Body requestBody: RequestBody): PayServerWithDrawResponse
    }

}
