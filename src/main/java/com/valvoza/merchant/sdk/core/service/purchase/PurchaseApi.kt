/*
 * Wraps shop purchase endpoints in suspend functions that build a JSON request body, POST it and
 * return only the response's data part. The object creates one implementation of innerPurchaseApi
 * on first use, against ServiceFactory's base URL. Each wrapper fills a JSONObject from its
 * arguments and often adds the token from RequestConfig.provider.userAgent. It then converts the
 * object into a RequestBody, either through concatToRequestBody or through RequestBody.create with
 * a UTF-8 JSON media type, and calls the matching interface method. No state is shared between
 * calls except IMPL.
 */
package com.valvoza.merchant.sdk.core.service.purchase

import app.billing.model.CouponListResponse as CouponListRespons
import app.billing.model.CouponListResponse2 as ValidCouponRespons
import app.billing.model.DiscountResponse as GetOrderPriceRespons
import app.billing.model.OrderRemitResponse as UploadPayProofResponse
import app.billing.model.OrderStatusResponse as CreateOrderRespons
import app.billing.model.PackageListResponse as ServiceComponentListRespons
import app.billing.model.PrepayResponse as WXPrepayResponse
import app.billing.model.RecordList as CoinRecordListRespons
import app.billing.model.RecommendResponse as PurchaseVersionResponse
import app.net.ServiceFactory
import app.shop.net.RequestConfig
import app.shop.net.appId
import app.shop.net.userAgent
import app.shop.net.appendAny
import com.valvoza.merchant.sdk.core.service.net.concatToRequestBody
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

object PurchaseApi {
    /**
     * Assigned once in the init block, which Kotlin runs on first access to PurchaseApi, so
     * ServiceFactory must be usable before any wrapper is called.
     */
    val IMPL: innerPurchaseApi
    const val ONEKEYPAY = 10086

    init {
        IMPL = ServiceFactory.create(innerPurchaseApi::class.java,ServiceFactory.baseUrl())
    }

    /**
     * Each method posts the given body to its relative path and returns it parsed into a model
     * type imported under an alias, so the alias names differ from the model classes they stand
     * for.
     */
    interface innerPurchaseApi{
        @POST("/shop/v1/server_buy/get_my_coupon_list_new")
        suspend fun getCouponsList(@Body requestBody: RequestBody): CouponListRespons

        @POST("/shop/v1/server_buy/get_my_coupon_list")
        suspend fun getCoupons(@Body requestBody: RequestBody): ValidCouponRespons

        @POST("/shop/v1/server_buy/create_order")
        suspend fun create_order(@Body requestBody: RequestBody): CreateOrderRespons

        @POST("/shop/v1/server_buy/get_order_price")
        suspend fun get_order_price(@Body requestBody: RequestBody): GetOrderPriceRespons

        @POST("/shop/v1/server_buy/show_module_package")
        suspend fun show_module_package(@Body requestBody: RequestBody): ServiceComponentListRespons

        @POST("/shop/v1/server_buy/create_order_remit")
        suspend fun uploadPayVoucher(@Body requestBody: RequestBody): UploadPayProofResponse

        @POST("/shop/v1/server_buy/get_coin_record")
        suspend fun getCoinRecord(@Body requestBody: RequestBody): CoinRecordListRespons

        @POST("/shop/v1/server_buy/pay_h5_order")
        suspend fun wxPrepay(@Body requestBody: RequestBody): WXPrepayResponse

        @POST("/shop/v1/server_buy/version_module")
        suspend fun getServiceVersionList(@Body requestBody: RequestBody): PurchaseVersionResponse
    }


    /**
     * Because state has a default but the page parameters after it do not, callers must pass
     * page_index and page_size by name to keep the default state of 1.
     */
    suspend fun getCouponsList(state: Int = 1,page_index:Int,page_size:Int): CouponListRespons.Data? {
        val postBody = JSONObject().apply {
            put("token", RequestConfig.provider.userAgent)
            put("state", state)
            put("page_index",page_index)
            put("page_size",page_size)
        }.concatToRequestBody()

        return IMPL.getCouponsList(postBody).data
    }

    /**
     * When packages is null the key is left out of the body entirely rather than being sent as
     * null.
     */
    suspend fun getCoupons(packages: JSONArray?=null): ValidCouponRespons.Data? =
        IMPL.getCoupons(
            JSONObject()
                .apply { put("token",RequestConfig.provider.userAgent) ; if(packages!=null) put("packages",packages) }
                .concatToRequestBody()
        ).data

    /**
     * Both flags map to strings. usefullReduction true sends full_discount "1" and false sends "",
     * and useXioaePoint true sends action_id "ECION" and false sends "". Blank activity_id and
     * cu_id are still sent as empty keys. order_terminal is always "2".
     */
    suspend fun create_order(
        dataJson: JSONArray, activity_id: String="",
        cu_id: String="",
        useXioaePoint: Boolean =true,
        usefullReduction: Boolean =true,
    ):CreateOrderRespons.Data?{
        val postBody = JSONObject()
            .appendAny("data", dataJson)
            .appendAny("activity_id",activity_id)
            .appendAny("cu_id",cu_id)
            .appendAny("full_discount",if(usefullReduction) "1" else "")
            .appendAny("action_id",if(useXioaePoint) "ECION" else "")
            .appendAny("order_terminal","2")
            .concatToRequestBody()
        return IMPL.create_order(postBody).data
    }

    /**
     * Builds the same fields as create_order except order_terminal, so a price query and the order
     * placed from it should pass the same arguments to get matching inputs.
     */
    suspend fun get_order_price(
        dataJson: JSONArray, activity_id: String="",
        cu_id: String="",
        useXioaePoint: Boolean =true,
        usefullReduction: Boolean =true,
    ): GetOrderPriceRespons.Data?{
        val postBody = JSONObject()
            .appendAny("data", dataJson)
            .appendAny("activity_id",activity_id)
            .appendAny("cu_id",cu_id)
            .appendAny("action_id",if(useXioaePoint) "ECION" else "")
            .appendAny("full_discount",if(usefullReduction) "1" else "")
            .concatToRequestBody()
        return IMPL.get_order_price(postBody).data
    }

    /**
     * Both keys are always sent, as empty strings when not given, and no token is added here.
     */
    suspend fun show_module_package(version_type: String="", package_type: String=""): ServiceComponentListRespons.Data?{
        val postBody = JSONObject()
            .apply {
                put("version_type",version_type)
                put("package_type",package_type)
            }.concatToRequestBody()
        return IMPL.show_module_package(postBody).data
    }

    /**
     * Two different ids are sent: b_user_id comes from RequestConfig.provider.appId, while the
     * appId argument goes into app_id. The body is encoded directly with an explicit JSON media
     * type instead of through concatToRequestBody.
     */
    suspend fun uploadPayProof(appId: String, orderId: String, accountName: String, accountBank: String, accountNumber: String):UploadPayProofResponse.Data?{
        val jsonObject = JSONObject().apply {
            put("b_user_id",RequestConfig.provider.appId)
            put("token",RequestConfig.provider.userAgent)
            put("app_id",appId)
            put("order_id",orderId)
            put("account_name",accountName)
            put("account_bank", accountBank)
            put("account_number",accountNumber)
        }
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())

        return IMPL.uploadPayVoucher(requestBody).data
    }

    /**
     * Paging values are passed as strings, and type defaults to "1", so page and pageSize must be
     * named to use that default. The result is the data list itself, or null when the response has
     * none.
     */
    suspend fun getCoinRecord(type: String = "1", page: String,pageSize:String):List<CoinRecordListRespons.Record>? {
        val postBody = JSONObject().apply {
            put("token", RequestConfig.provider.userAgent)
            put("type",type)
            put("page",page)
            put("pageSize",pageSize)
        }.concatToRequestBody()
        return IMPL.getCoinRecord(postBody).data
    }

    /**
     * pay_way and app_client are fixed values, and only the app and order ids vary per call.
     */
    suspend fun wxPrepay(appId: String, orderId: String):WXPrepayResponse.Data? {
        val jsonObject = JSONObject().apply {
            put("b_user_id", RequestConfig.provider.appId)
            put("token", RequestConfig.provider.userAgent)
            put("app_id",appId)
            put("order_id",orderId)
            put("pay_way","7")
            put("app_client","VALVOZA_APP")
        }
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        return IMPL.wxPrepay(requestBody).data
    }

    /**
     * Sends only the identity fields from RequestConfig.provider and takes no arguments.
     */
    suspend fun getVersionList(): PurchaseVersionResponse.Data? {
        val jsonObject = JSONObject().apply {
            put("b_user_id", RequestConfig.provider.appId)
            put("token", RequestConfig.provider.userAgent)
        }
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        return IMPL.getServiceVersionList(requestBody).data
    }
}
