/*
 * Wraps the shop and account endpoints behind suspend functions, each of which builds its
 * parameters, calls a Retrofit service and usually returns only the response's payload. GET calls
 * pass a LinkedHashMap through concat() as the query map, and POST calls build a JSONObject and
 * turn it into a body with concatToRequestBody(). Two services back the calls: IMPL is created
 * when ShopApi is first touched, while SHOP_IMPL is created lazily. The shop id and device token
 * are read from RequestConfig.provider and PushUIApi at each call, never cached here. The
 * purchased and skimmed list calls return cold flows of CacheResult, keyed per session and run on
 * the IO dispatcher.
 */
package com.valvoza.merchant.sdk.core.service.shop

import com.google.gson.JsonElement
import app.session.SessionConfig
import app.net.ServiceFactory
import com.valvoza.base.net.cache.RequestApi
import com.valvoza.base.net.cache.model.CacheResult
import api.auth.model.ShopListResult as PurchasedShopSelListResponse
import api.auth.model.ShopInfoResponse as SkimmedShopListResponse
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import app.shop.net.RequestConfig
import com.valvoza.merchant.sdk.core.service.net.concat
import com.valvoza.merchant.sdk.core.service.net.concatToRequestBody
import app.shop.net.appendInt as putIntParam
import app.shop.net.appendAny as putParam
import app.data.model.ShopInfoResponse
import com.valvoza.merchant.sdk.core.service.push.PushResponse
import com.valvoza.merchant.ui.push.PushUIApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

object ShopApi {

    /**
     * Built once, during ShopApi's object initialisation, so ServiceFactory.baseUrl() is read at
     * that moment only and a later change of base URL does not reach this instance.
     */
    val IMPL: innerShopApi = ServiceFactory.create(innerShopApi::class.java, ServiceFactory.baseUrl())

    /** The shop's info for the data board, with the answer's code and message. */
    suspend fun fetchAvailableShopInfo(): ShopService.ShopInfoResponse = IMPL.boardShopInfo(LinkedHashMap<String, String>().concat())

    /** As fetchAvailableShopInfo, for a user with no available shop: the server answers for its default shop. */
    suspend fun fetchDefaultShopInfo(): ShopService.ShopInfoResponse = fetchAvailableShopInfo()

    /**
     * Unwraps payload, so a response without data comes back as null and the response's code and
     * message are dropped.
     */
    suspend fun shopinfo(): ShopInfoResponse.Data? {
        return IMPL.shopinfo(LinkedHashMap<String, String>().concat()).payload
    }

    /**
     * 更新店铺名称
     */
    suspend fun shopNameUpdate(
        shop_name: String
    ): Any {
        // Returns the raw JsonElement from the service with no payload unwrapping, so callers must
        // read any result or error out of the JSON themselves.
        return IMPL.shopNameUpdate(
            JSONObject().putParam("shop_name", shop_name).concatToRequestBody()
        )
    }

    /**
     * 获取问卷信息
     */
    suspend fun getQuesContent(
    ): List<QuesContentResponse.Data>? {
        return IMPL.getQuestionnaireContent(LinkedHashMap<String, String>().concat()).payload
    }

    /**
     * 获取顶部公告
     */
    suspend fun top_notice(): ShopTopNoticeResponse.Data? {
        // Sends platform as the integer 2 in a JSON body, not as a query parameter.
        return IMPL.top_notice(JSONObject().putIntParam("platform", 2).concatToRequestBody()).payload
    }

    /**
     * 创建店铺
     */
    suspend fun createShop(
        shop_name: String, category_id: String = "",
        custom_category_name: String = "", custom_category_desc: String = ""
    ): CreateShopResponse.Data? {
        // A blank category_id falls back to main_type_id 100199, and a non-blank one is parsed
        // with toInt(), so "42" sends 42 and "abc" throws NumberFormatException before any request
        // is made.
        return IMPL.createshop(
            JSONObject()
                .putParam("shop_name", shop_name)
                .putIntParam("main_type_id", if (category_id.isNotBlank()) category_id.toInt() else 100199)//类目ID
                .putParam("customer_main_type_name", custom_category_name)//商家自定义行业名称
                .putParam("customer_main_type_desc", custom_category_desc)//商家自定义行业描述
                .concatToRequestBody()
        ).payload
    }

    /**
     * 设置店铺行业
     */
    suspend fun setshopcategory(
        category_id: String = "",
        custom_category_name: String = "", custom_category_desc: String = ""
    ): Any? {
        // Unlike createShop and saveShopCategory, blank values are sent as they are, with no
        // default category id, and under the category_id/custom_category_* keys rather than
        // main_type_id.
        return IMPL.setshopcategory(
            JSONObject()
                .putParam("category_id", category_id)
                .putParam("custom_category_name", custom_category_name)
                .putParam("custom_category_desc", custom_category_desc)
                .concatToRequestBody()
        ).payload
    }

    /**
     * 获取行业列表
     */
    suspend fun getShopTypeList(): List<ShopTypeListResponse.Data>? {
        return IMPL.getShopTypeList(LinkedHashMap<String, String>().concat()).payload
    }

    /**
     * 获取当前角色身份
     */
    suspend fun currentRole(): Int {
        // A response with no payload maps to role 0, so callers cannot tell a role of 0 apart from
        // a missing answer.
        return IMPL.currentRole(
            JSONObject().concatToRequestBody()
        ).payload?.roleType ?: 0
    }

    /**
     * 获取动态店铺类型信息列表
     */
    suspend fun getShopCategoryListNew(
    ): List<List<ShopTypeListNewResponse.Data>>? {
        return IMPL.getShopCategoryListNew(LinkedHashMap<String, String>().concat()).payload
    }

    /**
     * 储存问卷
     */
    suspend fun saveQuesContent(tagData: JSONArray): BaseResponse<Any> {
        // Returns the whole BaseResponse rather than its payload, so the caller can inspect the
        // server's code and message after saving.
        return IMPL.saveQuestionnaire(
            JSONObject().putParam("tag_data", tagData).concatToRequestBody()
        )
    }

    /**
     * 创建问卷
     * @param app_id 应用id
     */
    suspend fun createQuesPage(
        app_id: String = RequestConfig.provider.getShopId()
    ): String? {
        // The default app_id is evaluated on each call that omits it, so it follows whichever shop
        // the provider reports at that moment.
        return IMPL.createQuestionnaire(
            JSONObject().putParam("app_id", app_id).concatToRequestBody()
        ).payload
    }

    /**
     * 关闭问卷
     */
    suspend fun closeQues(): Any? {
        return IMPL.closeQuestionnaire(
            JSONObject().putParam("app_id", RequestConfig.provider.getShopId()).concatToRequestBody()
        ).payload
    }

    /**
     * 保存店铺行业
     */
    suspend fun saveShopCategory(
        mainTypeId: String,
        customeTypeName: String, customeTypeDesc: String
    ): Any? {
        // Same blank-to-100199 fallback as createShop, but main_type_id goes out here as the
        // string "100199" or the given string, not as an integer, and no parsing happens.
        return IMPL.saveShopCategory(
            JSONObject()
                .putParam("app_id", RequestConfig.provider.getShopId())
                .putParam("main_type_id", if (mainTypeId.isNotBlank()) mainTypeId else "100199")//类目ID
                .putParam("customer_main_type_name", customeTypeName)//商家自定义行业名称
                .putParam("customer_main_type_desc", customeTypeDesc)//商家自定义行业描述
                .concatToRequestBody()
        ).payload
    }


    /**
     * 获取问卷填写状态
     */
    suspend fun getQuesState(
    ): QuesStateResponse.Data? {
        // The app_id query parameter is the provider's current shop id, fetched at call time.
        return IMPL.getQuestionnaireState(
            LinkedHashMap<String, String>().apply {
                put("app_id", RequestConfig.provider.getShopId())
            }.concat()
        ).payload
    }

    suspend fun getCurrentShopCategory(
    ): String? {
        return IMPL.getCurShopCategory(
            LinkedHashMap<String, String>().apply {
                put("app_id", RequestConfig.provider.getShopId())
            }.concat()
        ).payload
    }

    suspend fun isNewShop(
    ): Boolean {
        // The payload is force-unwrapped, so a response without data throws NullPointerException,
        // and the result is true only when isNewValue is exactly 1.
        return IMPL.isNewShop(
            LinkedHashMap<String, String>().apply {
                put("app_id", RequestConfig.provider.getShopId())
            }.concat()
        ).payload!!.isNewValue == 1
    }

    /**
     * 获取智能助手信息
     */
    suspend fun smart_hands(): List<ShopSmarthandsResponse.Data>? {
        return IMPL.smart_hands(LinkedHashMap<String, String>().concat()).payload
    }

    /**
     * 获取小工具活动信息
     */
    suspend fun activity(): ShopActivityResponse.Data? {
        return IMPL.activity(
            JSONObject().putParam("position_id", "shop_assistant_dialog").concatToRequestBody()
        ).payload
    }

    /**
     * 获取店铺列表
     */
    suspend fun getShopList(): ShopListResponse.Data? {
        // Always sends an app_id key with an empty value and returns the payload, whose list holds
        // every shop in one answer.
        return IMPL.getShopList(
            LinkedHashMap<String, String>().apply {
                put("app_id", "")
            }.concat()
        ).payload
    }

    /** The shops a page at a time ([page] from 1) with their total; the shop list answers them all at once. */
    suspend fun getShopList(page: Int, pageSize: Int): ShopPage? = getShopList()?.let { data ->
        val all = data.list.orEmpty()
        // Pages are sliced locally from the full list, which is fetched again on every call. With
        // 25 shops and pageSize 10, page 2 drops 10 and takes 10 (shops 11–20), page 3 yields
        // shops 21–25 and page 4 is empty, and total stays 25. Page 0 makes drop receive a
        // negative count, which throws IllegalArgumentException.
        ShopPage(all.drop((page - 1) * pageSize).take(pageSize), all.size)
    }

    /**
     * total is the size of the whole shop list, not of the slice held in list.
     */
    class ShopPage(val list: List<ShopListResponse.Data.Shop>, val total: Int)

    /** The shops a page at a time ([page] from 1); the shop list answers them all at once. */
    suspend fun getStoreList(page: Int, pageSize: Int): StoreListEntity? = getShopList()?.let { data ->
        val all = data.list.orEmpty()
        /**
         * Same slicing as getShopList(page, pageSize), but each shop is reduced to a
         * StoreListEntity.Store built from its appId alone.
         */
        StoreListEntity(all.drop((page - 1) * pageSize).take(pageSize).map { StoreListEntity.Store(it.appId) }, all.size)
    }

    /**
     * 切换应用
     */
    suspend fun chooseShop(
        shopId: String,
        version_type: String
    ): ShopInfoResponse.Data? {
        // The device token is read from PushUIApi when the request is built, and type is sent as
        // the integer 1 next to the chosen shop id and version_type.
        return IMPL.chooseShop(
            JSONObject()
                .putParam("app_id", shopId)
                .putParam("device_token", PushUIApi.getDeviceToken())
                .putIntParam("type", 1)
                .putParam("version_type", version_type)
                .concatToRequestBody()
        ).payload
    }

    /**
     * 自动创建并选择店铺
     */
    suspend fun autoCreateAndSelectShop(): ShopInfoResponse.Data? {
        // Only the current device token goes in the body; the payload is the selected shop's info,
        // or null when the response carries none.
        return IMPL.autoCreateAndSelectShop(
            JSONObject().putParam("device_token", PushUIApi.getDeviceToken()).concatToRequestBody()
        ).payload
    }

    /**
     * 绑定推送设备 token
     */
    suspend fun bindToken(): PushResponse {
        // Built with plain JSONObject.put instead of the putParam helpers, sending the device
        // token with type 1, the same type value that cleanDeviceToken sends.
        val jsonObject = JSONObject()
        jsonObject.put("device_token", PushUIApi.getDeviceToken())
        jsonObject.put("type", 1)
        return IMPL.bindToken(jsonObject.concatToRequestBody())
    }

    /**
     * 清除推送设备 token
     */
    suspend fun cleanDeviceToken(): PushResponse {
        // Only type 1 is sent, with no device token in the body, and the full PushResponse is
        // returned unparsed.
        return IMPL.cleanToken(JSONObject().putIntParam("type", 1).concatToRequestBody())
    }


    /** Whether the shop's user [cUserId] may visit shop [appId]. */
    suspend fun checkVisitRights(appId: String, cUserId: String): Boolean {
        // The BaseResponse<Boolean> is turned into the Boolean result by parse() rather than by
        // reading payload.
        return IMPL.checkVisitRights(
            JSONObject().putParam("app_id", appId).putParam("user_id", cUserId).concatToRequestBody()
        ).parse()
    }

    /** The shop accounts the phone and the WeChat union id hold in shop [appId]. */
    suspend fun fetchCheckoutAccount(appId: String, phone: String?, unionId: String?): CheckoutAccountResponse.Data? {
        // A null phone or unionId is sent as an empty string, so the keys are always present in
        // the body.
        return IMPL.checkoutAccount(
            JSONObject().putParam("app_id", appId).putParam("phone", phone.orEmpty())
                .putParam("union_id", unionId.orEmpty()).concatToRequestBody()
        ).payload
    }

    /** The shop users behind the union id and the phone, with what each learnt last. */
    suspend fun fetchUserAccounts(
        appId: String, unionId: String?, phone: String?, userId: String?, avatar: String?, nickname: String?
    ): List<ShopAccountInfo.ShopAccount>? {
        // Every optional argument goes out as an empty string when null; the list of accounts
        // comes from the payload.
        return IMPL.userAccounts(
            JSONObject().putParam("app_id", appId).putParam("union_id", unionId.orEmpty())
                .putParam("phone", phone.orEmpty()).putParam("user_id", userId.orEmpty())
                .putParam("avatar", avatar.orEmpty()).putParam("nickname", nickname.orEmpty()).concatToRequestBody()
        ).payload
    }

    /**
     * Retrofit declarations behind IMPL: GET methods take a query map built by concat(), and POST
     * methods take a JSON RequestBody.
     */
    interface innerShopApi {

        @POST("/shop/v1/user/visit_rights")
        suspend fun checkVisitRights(@Body requestBody: RequestBody): BaseResponse<Boolean>

        @POST("/shop/v1/user/checkout_account")
        suspend fun checkoutAccount(@Body requestBody: RequestBody): CheckoutAccountResponse

        @POST("/shop/v1/user/accounts")
        suspend fun userAccounts(@Body requestBody: RequestBody): ShopAccountInfo

        /**
         * 获取智能助手信息
         */
        @GET("/shop/v1/smart_hands/info")
        suspend fun smart_hands(
            @QueryMap map: Map<String, String>
        ): ShopSmarthandsResponse

        /**
         * 获取店铺信息
         */
        @GET("/shop/v1/shop.info")
        suspend fun shopinfo(
            @QueryMap map: Map<String, String>
        ): ShopInfoResponse

        /**
         * Same path as shopinfo, decoded into ShopService.ShopInfoResponse so that the data board
         * keeps the response's code and message.
         */
        @GET("/shop/v1/shop.info")
        suspend fun boardShopInfo(@QueryMap map: Map<String, String>): ShopService.ShopInfoResponse

        @GET("/shop/v1/shop.list")
        suspend fun getShopList(
            @QueryMap map: Map<String, String>
        ): ShopListResponse

        @POST("/shop/v1/operate_tool/get_operate_content")
        suspend fun activity(@Body requestBody: RequestBody): ShopActivityResponse

        /**
         * 获取当前店铺类目
         */
        @GET("/shop/v1/tag_system/get_app_main_type")
        suspend fun getCurShopCategory(
            @QueryMap map: Map<String, String>
        ): BaseResponse<String>

        /**
         * 判断是否是新版类目选择
         */
        @GET("/shop/v1/tag_system/is_new_main_type_shop")
        suspend fun isNewShop(
            @QueryMap map: Map<String, String>
        ): IsNewShopResponse

        /**
         * 获取问卷填写状态
         */
        @GET("/shop/v1/tag_system/get_app_questionnaire_state")
        suspend fun getQuestionnaireState(
            @QueryMap map: Map<String, String>
        ): QuesStateResponse

        /**
         * 获取行业列表
         */
        @GET("/shop/v1/shop.main_type")
        suspend fun getShopTypeList(
            @QueryMap map: Map<String, String>
        ): ShopTypeListResponse

        /**
         * 获取动态店铺类型信息列表
         */
        @GET("/shop/v1/tag_system/get_tag_tree/v2")
        suspend fun getShopCategoryListNew(
            @QueryMap map: Map<String, String>
        ): ShopTypeListNewResponse

        @POST("/b_user/xe.get.user.role/1.0.0")
        suspend fun currentRole(@Body requestBody: RequestBody): ShopRoleResponse

        @POST("/shop/v1/shop.main_type.set")
        suspend fun setshopcategory(@Body requestBody: RequestBody): BaseResponse<Any>

        /**
         * 获取问卷内容
         */
        @GET("/shop/v1/tag_system/get_questionnaire_content")
        suspend fun getQuestionnaireContent(
            @QueryMap map: Map<String, String>
        ): QuesContentResponse

        @POST("/shop/v1/tag_system/save_app_questionnaire")
        suspend fun saveQuestionnaire(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/shop/v1/shop.auto.create/1.0.0")
        suspend fun autoCreateAndSelectShop(@Body requestBody: RequestBody): ShopInfoResponse

        @POST("/shop/v1/tag_system/save_app_main_type")
        suspend fun saveShopCategory(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/xe.set.device.token/1.0.0")
        suspend fun bindToken(@Body requestBody: RequestBody): PushResponse

        @POST("/shop/v1/tag_system/create_app_questionnaire")
        suspend fun createQuestionnaire(@Body requestBody: RequestBody): BaseResponse<String>

        @POST("/shop/v1/tag_system/close_app_questionnaire")
        suspend fun closeQuestionnaire(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/xe.clean.device.token/1.0.0")
        suspend fun cleanToken(@Body requestBody: RequestBody): PushResponse

        @POST("/xe.shop.choose/1.0.0")
        suspend fun chooseShop(@Body requestBody: RequestBody): ShopInfoResponse

        @POST("/shop/v1/operate_tool/top_notice")
        suspend fun top_notice(@Body requestBody: RequestBody): ShopTopNoticeResponse

        @POST("/shop/v1/shop.create/1.0.1")
        suspend fun createshop(
            @Body requestBody: RequestBody
        ): CreateShopResponse

        /**
         * Declared as JsonElement, so Gson hands back the untyped JSON tree rather than a response
         * model.
         */
        @POST("/shop/v1/shop.update/1.0.0")
        suspend fun shopNameUpdate(@Body requestBody: RequestBody): JsonElement

        /**
         * 获取用户信息
         */
        @POST("/b_user/xe.get.user.info/1.0.0")
        suspend fun getUserInfo(@Body requestBody: RequestBody): UserInfoResponse

    }


    /**
     * 店铺列表接口
     */
    interface shopApi {

        /**
         * 获取已购店铺列表
         */
        @POST("/app/sub/xe.subscript.get/2.0.0")
        suspend fun getShopPurchasedList(@Body requestBody: RequestBody): PurchasedShopSelListResponse

        /**
         * 获取浏览过的店铺列表
         */
        @POST("/app/goods/xe.shop.list.info.get/2.0.0")
        suspend fun getShopSkimmedList(@Body requestBody: RequestBody): SkimmedShopListResponse
    }

    /**
     * Created on first use only; Kotlin's default lazy mode is synchronized, so concurrent first
     * calls still build a single instance.
     */
    val SHOP_IMPL: shopApi by lazy {
        ServiceFactory.create(shopApi::class.java, ServiceFactory.baseUrl())
    }

    /**
     * The cache key joins the session key, the endpoint path, page and pageSize with no separator,
     * so page 2 with pageSize 10 ends in "xe.subscript.get/2.0.0210" after the session prefix,
     * which keeps cached pages apart across sessions.
     */
    suspend fun getPurchasedShopList(page: Int, pageSize: Int): Flow<CacheResult<PurchasedShopSelListResponse?>> {
        val key = "${SessionConfig.generateSessionKey.invoke()}xe.subscript.get/2.0.0${page}${pageSize}"
        // The flow is cold: the network request runs only when a collector subscribes, and
        // flowOn(Dispatchers.IO) moves that request off the collector's dispatcher. SuccessChecker
        // is passed to withCacheable to decide which responses may be cached.
        return RequestApi(flow<PurchasedShopSelListResponse?> {
            emit(
                SHOP_IMPL.getShopPurchasedList(
                    JSONObject()
                        .putIntParam("page", page)
                        .putIntParam("page_size", pageSize)
                        .concatToRequestBody()
                )
            )
        })
            .withCacheKey(key)
            .withCacheable(SuccessChecker())
            .buildCacheWithCacheResult(PurchasedShopListToken())
            .flowOn(Dispatchers.IO)
    }

    /**
     * Same caching shape as getPurchasedShopList, with its own endpoint in the key,
     * ResultSuccessChecker as the cacheable check and SkimmedShopListToken for the result type.
     */
    suspend fun getSkimmedShopList(page: Int, pageSize: Int): Flow<CacheResult<SkimmedShopListResponse?>> {
        val key = "${SessionConfig.generateSessionKey.invoke()}xe.shop.list.info.get/2.0.0${page}${pageSize}"
        return RequestApi(flow<SkimmedShopListResponse?> {
            emit(
                SHOP_IMPL.getShopSkimmedList(
                    JSONObject()
                        .putIntParam("page", page)
                        .putIntParam("page_size", pageSize)
                        .concatToRequestBody()
                )
            )
        })
            .withCacheKey(key)
            .withCacheable(ResultSuccessChecker())
            .buildCacheWithCacheResult(SkimmedShopListToken())
            .flowOn(Dispatchers.IO)
    }

    /**
     * b_user_id takes RequestConfig.provider.getAppId() and token takes getUserAgent(), while the
     * appId argument fills app_id.
     */
    suspend fun getUserInfo(appId: String): UserInfoResponse.Data? {
        val jsonObject = JSONObject()
        jsonObject.put("b_user_id", RequestConfig.provider.getAppId())
        jsonObject.put("token", RequestConfig.provider.getUserAgent())
        jsonObject.put("app_id", appId)

        // The body is built directly with okhttp's RequestBody.create rather than
        // concatToRequestBody(), so it carries exactly these three fields serialised as UTF-8
        // JSON.
        val requestBody = RequestBody.create(
            MediaType.parse(
                "application/json; charset=utf-8"
            ), jsonObject.toString()
        )
        // Returns the payload only, or null when the response has none.
        return IMPL.getUserInfo(requestBody).payload
    }

}
