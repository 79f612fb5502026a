/*
 * Wraps HTTP POST endpoints that fetch watermark settings and paged lists of resources linked to a
 * goods item, and returns the parsed replies to suspend callers. Each public method builds a
 * request body from its arguments and sends it through one lazily built Api instance that all
 * methods share. List requests go to one path in version 1.0.0 or 1.0.1, and every list body
 * carries agent_type 14. The watermark reply is parsed a second time with Gson.
 */
package com.valvoza.shop.sdk.core.service.shopdetail

import app.net.ServiceFactory
import app.shop.net.buildAuthBody
import app.shop.net.buildDataBody
import app.shop.net.jsonOf
import com.google.gson.reflect.TypeToken
import app.json.getGson
import okhttp3.RequestBody
import org.json.JSONArray
import retrofit2.http.Body
import retrofit2.http.POST
import app.book.detail.WatermarkData
import teacher.live.portrait.service.core.net.ServerConfig

object DetailApi {

    /**
     * These are Retrofit-style declarations: the path in each annotation is resolved against the
     * base URL given when the instance is built, and the body is sent as given.
     */
    interface Api {
        @POST("/app/xe.watermark.get/1.0.0")
        suspend fun getWatermark(@Body requestBody: RequestBody): WatermarkResponse

        /**
         * Only obtainColumnAllResource and obtainMediaList post to this 1.0.0 path.
         */
        @POST("/app/goods/xe.goods.relation.get/1.0.0")
        suspend fun getColumnResource(@Body requestBody: RequestBody): ColumnResponse

        /**
         * obtainSolnoTecResource and obtainSecondLevelMediaList post here, and both read the reply
         * as ColumnResponse.
         */
        @POST("/app/goods/xe.goods.relation.get/1.0.1")
        suspend fun getSolnoTecResource(@Body requestBody: RequestBody): ColumnResponse

        //大专栏选集资源
        @POST("/app/goods/xe.goods.relation.get/1.0.1")
        suspend fun getSolnoTecSelectList(@Body requestBody: RequestBody): SolnoTecSelectList
    }

    /**
     * The Kotlin lazy default is synchronized, so the Api instance is built once, on the first
     * IMPL read, and every later call reuses it.
     */
    private val implDelegate = lazy {
        ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl)
    }
    private val IMPL: Api get() = implDelegate.value

    /**
     *查水印信息
     */
    suspend fun getWatermark(shopId: String, goodsId: String,goodsType: Int): WatermarkData? {
        // A non-null data field in the reply is passed to Gson below; a null one is returned as
        // null and no parsing happens.
        val data = IMPL.getWatermark(buildDataBody("app_id" to shopId, "resource_id" to goodsId,"resource_type" to goodsType)).data
        // getGson(true) is called on every non-null reply, and the TypeToken supplies
        // WatermarkData as the target type.
        return if (data != null) getGson(true).fromJson<WatermarkData>(data, WatermarkTypeToken().type) else null
    }

    /**
     *大专栏资源列表
     */
    suspend fun obtainSolnoTecResource(shopId: String, bagListRequestParam: BagListRequestParamAll2,contentAppId: String = ""): ColumnResponse {
        // The body matches obtainColumnAllResource key for key, and only the endpoint version
        // differs. Param fields map to keys as follows: keyword to goods_id, depth to goods_type,
        // tags to resource_type, category to last_id, offset to retain_last_id and filter to
        // column_id.
        return IMPL.getSolnoTecResource(
            buildAuthBody(
                "app_id" to shopId,
                "content_app_id" to contentAppId,
                "data" to jsonOf(
                    "goods_id" to bagListRequestParam.keyword,
                    "goods_type" to bagListRequestParam.depth,
                    "resource_type" to bagListRequestParam.tags,
                    "last_id" to bagListRequestParam.category,
                    "retain_last_id" to bagListRequestParam.offset,
                    "page_size" to bagListRequestParam.pageSize,
                    "order_type" to bagListRequestParam.sortOrder,
                    "column_id" to bagListRequestParam.filter,
                    "agent_type" to 14
                )
            )
        )
    }

    /**
     *大专栏选集列表
     */
    suspend fun obtainSolnoTecSelectList(shopId: String, bagListRequestParam: BagListRequestParam,contentAppId: String = ""): SolnoTecSelectList {
        // This posts to the same path as getSolnoTecResource but parses the reply as
        // SolnoTecSelectList. goods_type is always 8 here, whatever the param holds.
        return IMPL.getSolnoTecSelectList(
            buildAuthBody(
                "app_id" to shopId,
                "content_app_id" to contentAppId,
                "data" to jsonOf(
                    "goods_type" to 8,
                    "goods_id" to bagListRequestParam.keyword,
                    "resource_type" to bagListRequestParam.filters,
                    "last_id" to bagListRequestParam.text,
                    "page_size" to bagListRequestParam.pageSize,
                    "order_type" to bagListRequestParam.sortOrder,
                    "agent_type" to 14
                )
            )
        )
    }

    /**
     *商品关系资源list
     */
    suspend fun obtainColumnAllResource(shopId: String, bagListRequestParam: BagListRequestParamAll2,contentAppId: String = ""): ColumnResponse {
        // The whole ColumnResponse is returned, so the caller checks data itself. The param
        // mapping is the same as in obtainSolnoTecResource.
        return IMPL.getColumnResource(
            buildAuthBody(
                "app_id" to shopId,
                "content_app_id" to contentAppId,
                "data" to jsonOf(
                    "goods_id" to bagListRequestParam.keyword,
                    "goods_type" to bagListRequestParam.depth,
                    "resource_type" to bagListRequestParam.tags,
                    "last_id" to bagListRequestParam.category,
                    "retain_last_id" to bagListRequestParam.offset,
                    "page_size" to bagListRequestParam.pageSize,
                    "order_type" to bagListRequestParam.sortOrder,
                    "column_id" to bagListRequestParam.filter,
                    "agent_type" to 14
                )
            )
        )
    }

    /**
     * 获取商品关系媒体列表（1.0.0 接口）
     */
    suspend fun obtainMediaList(
        shopId: String, contentAppId: String, goodsId: String, goodsType:Int, resourceType: JSONArray, lastId: String, pageSize: Int, orderType: String
    ): ColumnResponse.Data? {
        // This sends the same keys as obtainColumnAllResource except retain_last_id and column_id,
        // and takes each value as its own argument. Only the nullable data part of the reply is
        // returned.
        return IMPL.getColumnResource(
            buildAuthBody(
                "app_id" to shopId,
                "content_app_id" to contentAppId,
                "data" to jsonOf(
                    "goods_id" to goodsId,
                    "goods_type" to goodsType,
                    "resource_type" to resourceType,
                    "last_id" to lastId,
                    "page_size" to pageSize,
                    "order_type" to orderType,
                    "agent_type" to 14
                )
            )
        ).data
    }

    /**
     * 获取二级媒体列表（1.0.1 接口）
     */
    suspend fun obtainSecondLevelMediaList(
        shopId: String, contentAppId: String, goodsId: String, goodsType: Int, resourceType: JSONArray, lastId: String, pageSize: Int, orderType: String
    ): ColumnResponse.Data? {
        // The body matches obtainMediaList exactly, but it is posted to the 1.0.1 path, so the two
        // calls differ only in endpoint version.
        return IMPL.getSolnoTecResource(
            buildAuthBody(
                "app_id" to shopId,
                "content_app_id" to contentAppId,
                "data" to jsonOf(
                    "goods_id" to goodsId,
                    "goods_type" to goodsType,
                    "resource_type" to resourceType,
                    "last_id" to lastId,
                    "page_size" to pageSize,
                    "order_type" to orderType,
                    "agent_type" to 14
                )
            )
        ).data
    }

    /**
     * Subclassing TypeToken keeps the WatermarkData type available at runtime for the Gson call in
     * getWatermark.
     */
    class WatermarkTypeToken : TypeToken<WatermarkData>()
}
