/*
 * Wraps the merchant knowledge-goods HTTP endpoints in suspend functions that build request
 * parameters and return one field of the parsed response. Read calls and simple toggles put string
 * values into a LinkedHashMap, run it through concat() and send the result as query parameters.
 * Edit and save calls nest the caller's JSONObject under a root object and POST it through
 * concatToRequestBody(). Every call goes through the single Retrofit proxy IMPL, built from the
 * nested innerApi interface. Each public function unwraps one field of the response (data, payload
 * or msg), so callers never see the response envelope.
 */
package com.valvoza.merchant.sdk.core.service.know_goods

import com.valvoza.merchant.ui.knowledge.presenter.RespondBean
import app.net.ServiceFactory
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import app.shop.net.appendAny
import com.valvoza.merchant.sdk.core.service.net.concat
import com.valvoza.merchant.sdk.core.service.net.concatToRequestBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * A singleton with no mutable state, so its functions can run concurrently from any coroutine.
 * Nothing here catches exceptions, so network or parsing failures from Retrofit reach the caller.
 */
object KnowApi {
    /**
     * Built once, when KnowApi is first accessed, from the CHECK_PRIVACY factory entry and its
     * base URL. Every function below shares this proxy.
     */
    private val IMPL = ServiceFactory.CHECK_PRIVACY.create(innerApi::class.java, ServiceFactory.CHECK_PRIVACY.baseUrl())

    /**
     * Fetches the navigation configuration and returns only its data, which may be null.
     */
    suspend fun getNavs(): KnowListNavResponse.Data? {
        // The body is built from an empty JSONObject, so is_from_app is not added here;
        // concatToRequestBody() is the only source of any extra fields.
        val requestBody = JSONObject().concatToRequestBody()
        return IMPL.getNavs(requestBody).data
    }

    /**
     * Loads one text resource from the shared getData endpoint. channel is sent as
     * upload_channel_type. The video, audio, book and live loaders send the same four keys and
     * differ only in the response class used to parse the reply.
     */
    suspend fun getTextSingleData(resource_type: Int, channel: Int, resource_id: String, app_id: String = ""): KnowTextSingleResponse.Data? {
        // LinkedHashMap keeps insertion order, so concat() receives the keys in the order they are
        // put here.
        val params = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("resource_type", resource_type.toString())
            put("upload_channel_type", channel.toString())
            put("resource_id", resource_id)
        }
        // The query map is whatever concat() returns; the keys put above are its input, not
        // necessarily the full final query.
        return IMPL.getSingleTextData(params.concat()).data
    }

    suspend fun getVideoSingleData(resource_type: Int, channel: Int, resource_id: String, app_id: String = ""): KnowVideoSingleResponse.Data? {
        val params = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("resource_type", resource_type.toString())
            put("upload_channel_type", channel.toString())
            put("resource_id", resource_id)
        }
        return IMPL.getSingleVideoData(params.concat()).data
    }

    /**
     * Returns the payload string of a BaseResponse<String> rather than data, so the value comes
     * from a different field than in the list and detail calls.
     */
    suspend fun get_little_program_qrcode(resource_id: String, resource_type: Int, app_id: String = ""): String? {
        val params = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("resource_type", resource_type.toString())
            put("resource_id", resource_id)
        }
        return IMPL.get_little_program_qrcode(params.concat()).payload
    }

    /**
     * The four list loaders each take a 1-based style page number and a state filter. Only
     * get_resource_list_data also sends resource_type. Each one targets its own list endpoint and
     * response class.
     */
    suspend fun get_member_list_data(search_content: String, page: Int, state: Int, app_id: String = ""): KnowListResponse4.Data? {
        val map = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("search_content", search_content)
            put("page", page.toString())
            put("state", state.toString())
        }
        return IMPL.get_member_list_data(map.concat()).data
    }

    suspend fun get_package_list_data(search_content: String, page: Int, state: Int, app_id: String = ""): KnowListResponse2.Data? {
        val map = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("search_content", search_content)
            put("page", page.toString())
            put("state", state.toString())
        }
        return IMPL.get_package_list_data(map.concat()).data
    }

    /**
     * resource_type is put before search_content. For example, resource_type=2, search_content "",
     * page=1 and state=0 give the keys is_from_app, resource_type, search_content, page and state,
     * in that order.
     */
    suspend fun get_resource_list_data(resource_type: Int, search_content: String, page: Int, state: Int, app_id: String = ""): KnowListResponse.Data? {
        val map = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("resource_type", resource_type.toString())
            put("search_content", search_content)
            put("page", page.toString())
            put("state", state.toString())
        }
        return IMPL.get_resource_list_data(map.concat()).data
    }

    suspend fun get_topic_list_data(search_content: String, page: Int, state: Int, app_id: String = ""): KnowListResponse3.Data? {
        val map = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("search_content", search_content)
            put("page", page.toString())
            put("state", state.toString())
        }
        return IMPL.get_topic_list_data(map.concat()).data

    }

    /**
     * Returns the response's msg text, not a success flag, so callers must interpret the message
     * themselves.
     */
    suspend fun hide_resource(is_hide_resource: Boolean, resource_id: String, resource_type: Int, app_id: String = ""): String {
        val map = LinkedHashMap<String, String>().apply {
            put("resource_type", resource_type.toString())
            put("is_from_app", "1")
            put("resource_id", resource_id)
            // The Boolean is encoded as the strings "1" and "0". The same encoding is used by
            // stop_sale_resource, save_package_finished_state, visible_on_switch and
            // shelf_resource.
            put("is_hide_resource", if (is_hide_resource) "1" else "0")
        }
        return IMPL.hide_resource(map.concat()).msg
    }

    /**
     * Undoes a link between a resource and its parent, father_id. Note that the id parameter is
     * sent under the key resource_id.
     */
    suspend fun kldCancelRelation(app_id: String = "", id: String, resource_type: Int, father_id: String): Any? {
        val map = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("resource_id", id)
            put("resource_type", resource_type.toString())
            put("father_id", father_id)
        }
        return IMPL.kldRelationCancel(map.concat()).data
    }

    /**
     * The edit payload is nested under "params" beside the top-level flags. Here is_from_app is
     * put as the number 1, whereas the query-map calls send the string "1".
     */
    suspend fun saveKnowAudioInfo(params: JSONObject, display_state: Int, resource_type: Int, app_id: String = ""): Any? {
        val rootJson = JSONObject().apply {
            put("is_from_app", 1)
            put("params", params)
            put("display_state", display_state)
            put("resource_type", resource_type)
        }
        return IMPL.kldEditAudio(rootJson.concatToRequestBody()).data
    }

    /**
     * Same root shape as the audio save, but posted to the separate edit/topic endpoint instead of
     * edit_resource.
     */
    suspend fun saveKnowSolnoTecInfo(params: JSONObject, display_state: Int, resource_type: Int, app_id: String = ""): Any? {
        val rootJson = JSONObject().apply {
            put("is_from_app", 1)
            put("params", params)
            put("display_state", display_state)
            put("resource_type", resource_type)
        }
        return IMPL.kldEditSolnoTec(rootJson.concatToRequestBody()).data

    }

    /**
     * Puts resource_type before display_state; the other edit builders put display_state first.
     * JSONObject does not promise key order, so this difference carries no meaning.
     */
    suspend fun saveKnowBookInfo(params: JSONObject, display_state: Int, resource_type: Int, app_id: String = ""): Any? {
        val rootJson = JSONObject().apply {
            put("is_from_app", 1)
            put("params", params)
            put("resource_type", resource_type)
            put("display_state", display_state)
        }
        return IMPL.kldEditBook(rootJson.concatToRequestBody()).data
    }

    /**
     * The column save sends no display_state and posts to goods_edit_package, the same path used
     * by saveKnowMemberInfo.
     */
    suspend fun saveKnowColumnInfo(params: JSONObject, resource_type: Int, app_id: String = ""): Any? {
        val rootJson = JSONObject().apply {
            put("is_from_app", 1)
            put("params", params)
            put("resource_type", resource_type)
        }
        return IMPL.kldEditColumn(rootJson.concatToRequestBody()).data
    }

    /**
     * Sends the record under the key id, not resource_id, and returns the msg text.
     */
    suspend fun delete_recycle_resource(id: String, resource_type: Int, app_id: String = ""): String {
        val map = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("id", id)
            put("resource_type", resource_type.toString())
        }
        return IMPL.delete_recycle_resource(map.concat()).msg
    }

    /**
     * Live and video saves are the only builders that also send resource_params, a second nested
     * object alongside params.
     */
    suspend fun saveKnowLiveInfo(params: JSONObject, resource_params: JSONObject, display_state: Int, resource_type: Int, app_id: String = ""): RespondBean? {
        val rootJson = JSONObject().apply {
            put("is_from_app", 1)
            put("params", params)
            put("resource_params", resource_params)
            put("resource_type", resource_type)
            put("display_state", display_state)
        }
        // All the edit calls parse the reply as KnowTextEditResponse. Here its data is returned as
        // RespondBean?, while the audio, book, column and topic saves widen the same field to
        // Any?.
        return IMPL.kldEditLive(rootJson.concatToRequestBody()).data
    }

    suspend fun getAudioSingleData(resource_type: Int, channel: Int, resource_id: String, app_id: String = ""): KnowAudioSingleResponse.Data? {
        val map = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("resource_type", resource_type.toString())
            put("upload_channel_type", channel.toString())
            put("resource_id", resource_id)
        }
        return IMPL.getSingleAudioData(map.concat()).data
    }

    suspend fun saveKnowMemberInfo(params: JSONObject, display_state: Int, resource_type: Int, app_id: String = ""): RespondBean? {
        val rootJson = JSONObject().apply {
            put("is_from_app", 1)
            put("params", params)
            put("display_state", display_state)
            put("resource_type", resource_type)
        }
        return IMPL.kldEditMember(rootJson.concatToRequestBody()).data
    }

    /**
     * Loads one topic by topic_id from getTopicData; the key sent is topic_id, not resource_id.
     */
    suspend fun getSolnoTecKldData(topic_id: String, app_id: String = ""): KnowSolnoTecSingleResponse.Data? {
        val map = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("topic_id", topic_id)
        }
        return IMPL.getKldSolnoTecData(map.concat()).data
    }

    suspend fun saveKnowTextInfo(params: JSONObject, display_state: Int, resource_type: Int, app_id: String = ""): RespondBean? {
        val rootJson = JSONObject().apply {
            put("is_from_app", 1)
            put("params", params)
            put("display_state", display_state)
            put("resource_type", resource_type)
        }
        return IMPL.kldEditText(rootJson.concatToRequestBody()).data
    }

    /**
     * Loads the resources inside the topic given by id, filtered by state and search_content.
     * Because search_content defaults to "", the key is always present in the map.
     */
    suspend fun getSolnoTecManageKldData(id: String, app_id: String = "", search_content: String = "", state: Int, page: Int): KnowSolnoTecListResponse.Data? {
        val map = LinkedHashMap<String, String>().apply {
            put("id", id)
            put("is_from_app", "1")
            put("search_content", search_content)
            put("state", state.toString())
            put("page", page.toString())
        }
        return IMPL.getKldSolnoTecManageData(map.concat()).data
    }

    suspend fun saveKnowVideoInfo(params: JSONObject, resource_params: JSONObject, display_state: Int, resource_type: Int, app_id: String = ""): RespondBean? {
        val rootJson = JSONObject().apply {
            put("is_from_app", 1)
            put("params", params)
            put("display_state", display_state)
            put("resource_params", resource_params)
            put("resource_type", resource_type)
        }
        return IMPL.kldEditVideo(rootJson.concatToRequestBody()).data
    }

    /**
     * Same four keys as the other single-resource loaders, parsed as KnowEBookResponse.
     */
    suspend fun getBookSingleData(resource_type: Int, channel: Int, resource_id: String, app_id: String = ""): KnowEBookResponse.Data? {
        val map = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("resource_type", resource_type.toString())
            put("upload_channel_type", channel.toString())
            put("resource_id", resource_id)
        }
        return IMPL.getSingleBookData(map.concat()).data
    }

    /**
     * Sets a column's finished flag, identified by package_id, and returns the server's msg.
     */
    suspend fun save_package_finished_state(finished_state: Boolean, package_id: String, app_id: String = ""): String {
        val map = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("package_id", package_id)
            put("finished_state", if (finished_state) "1" else "0")
        }
        return IMPL.save_package_finished_state(map.concat()).msg
    }

    /**
     * Loads a column by package_id from getPackageData.
     */
    suspend fun getColumnKldData(package_id: String, app_id: String = ""): KnowColumnSingleResponse.Data? {
        val map = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("package_id", package_id)
        }
        return IMPL.getKldColumnData(map.concat()).data
    }

    /**
     * Unlike hide_resource and stop_sale_resource, this builds a JSONObject and POSTs it as a body
     * instead of sending query parameters. isAdd becomes is_shelf "1" or "0".
     */
    suspend fun shelf_resource(isAdd: Boolean, resource_id: String, resource_type: Int, app_id: String = ""): String {
        val map = JSONObject().apply {
            appendAny("is_from_app", "1")
            appendAny("resource_type", resource_type.toString())
            appendAny("resource_id", resource_id)
            appendAny("is_shelf", if (isAdd) "1" else "0")
        }
        return IMPL.shelf_resource(map.concatToRequestBody()).msg
    }

    /**
     * resource_type defaults to 0 and is always sent, so leaving it out still filters with
     * resource_type=0 rather than omitting the key.
     */
    suspend fun getColumnManageKldData(id: String, app_id: String = "", search_content: String = "", resource_type: Int = 0, state: Int, page: Int): KnowColumnListResponse.Data? {
        val map = LinkedHashMap<String, String>().apply {
            put("id", id)
            put("is_from_app", "1")
            put("search_content", search_content)
            put("resource_type", resource_type.toString())
            put("state", state.toString())
            put("page", page.toString())
        }
        return IMPL.getKldColumnManageData(map.concat()).data
    }

    /**
     * The same key set as hide_resource, but with is_stop_sell as the flag; returns msg.
     */
    suspend fun stop_sale_resource(is_stop_sell: Boolean, resource_type: Int, resource_id: String, app_id: String = ""): String {
        val map = LinkedHashMap<String, String>().apply {
            put("resource_type", resource_type.toString())
            put("is_from_app", "1")
            put("resource_id", resource_id)
            put("is_stop_sell", if (is_stop_sell) "1" else "0")
        }
        return IMPL.stop_sale_resource(map.concat()).msg
    }

    /**
     * Lists the products attached to tag_id. page_size defaults to 50 and status to 0; both are
     * always sent.
     */
    suspend fun getLiveGoodsData(tag_id: String, page: Int, page_size: Int = 50, status: Int = 0, app_id: String = ""): KnowLiveGoodsResponse.Data? {
        val map = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("tag_id", tag_id)
            put("page", page.toString())
            put("page_size", page_size.toString())
            put("status", status.toString())
        }
        return IMPL.getSingleLiveGoodsData(map.concat()).data
    }

    /** The first page of the products of [resourceId] in state [selectType]. */
    suspend fun getLiveGoodsData(resourceId: String, selectType: Int) =
        getLiveGoodsData(tag_id = resourceId, page = 1, status = selectType)

    /**
     * Schedules a shelf change at start_at. is_shelf is fixed to "0" whatever the caller wants,
     * and start_at is passed through unchanged as a string.
     */
    suspend fun timing_shelf_resource(resource_id: String, resource_type: Int, start_at: String, app_id: String = ""): String {
        val map = JSONObject().apply {
            appendAny("is_from_app", "1")
            appendAny("resource_type", resource_type.toString())
            appendAny("resource_id", resource_id)
            appendAny("start_at", start_at)
            appendAny("is_shelf", "0")
        }
        return IMPL.timing_shelf_resource(map.concatToRequestBody()).msg
    }

    /**
     * Same key set as the text and video loaders, parsed as KnowLiveSingleResponse.
     */
    suspend fun getLiveSingleData(resource_type: Int, channel: Int, resource_id: String, app_id: String = ""): KnowLiveSingleResponse.Data? {
        val map = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("resource_type", resource_type.toString())
            put("upload_channel_type", channel.toString())
            put("resource_id", resource_id)
        }
        return IMPL.getSingleLiveData(map.concat()).data
    }

    /**
     * Posts ja exactly as given, with no is_from_app added, and returns the payload. The caller
     * must build the complete navigation body.
     */
    suspend fun upadateNavs(ja: JSONObject): Any? {
        return IMPL.updateNavs(ja.concatToRequestBody()).payload
    }

    /**
     * Lists the members of the column given by id, paged and filtered by state. search_content is
     * always sent.
     */
    suspend fun getIxdeLiaListKldData(id: String, state: Int, page: Int, app_id: String = "", search_content: String = ""): KnowIxdeLiaListResponse.Data? {
        val map = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("id", id)
            put("state", state.toString())
            put("search_content", search_content)
            put("page", page.toString())
        }
        return IMPL.getKldIxdeLiaListData(map.concat()).data
    }

    /**
     * Toggles visibility for id and returns the server's msg.
     */
    suspend fun visible_on_switch(visible_on: Boolean, id: String, app_id: String = ""): String {
        val map = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("id", id)
            put("visible_on", if (visible_on) "1" else "0")
        }
        return IMPL.visible_on_switch(map.concat()).msg
    }

    /**
     * Loads one member by member_id from getMemberData.
     */
    suspend fun getMemberKldData(member_id: String, app_id: String = ""): KnowMemberSingleResponse.Data? {
        val map = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("member_id", member_id)
        }
        return IMPL.getKldMemberData(map.concat()).data
    }

    /**
     * The only detail loader with no state key. page defaults to 1 and resource_type to 0, and
     * both are always sent.
     */
    suspend fun getMemberManageKldData(id: String, app_id: String = "", search_content: String = "", resource_type: Int = 0, page: Int = 1): KnowMemberManageResponse.Data? {
        val map = LinkedHashMap<String, String>().apply {
            put("id", id)
            put("is_from_app", "1")
            put("search_content", search_content)
            put("resource_type", resource_type.toString())
            put("page", page.toString())
        }
        return IMPL.getKldMemberManageData(map.concat()).data
    }

    /**
     * Lists the single resources inside the member given by id. resource_type defaults to 0 and is
     * always sent, together with state and page.
     */
    suspend fun getMemberSingleListKldData(id: String, state: Int, page: Int, app_id: String = "", search_content: String = "", resource_type: Int = 0): KnowMemberSingleListResponse.Data? {
        val map = LinkedHashMap<String, String>().apply {
            put("is_from_app", "1")
            put("id", id)
            put("search_content", search_content)
            put("resource_type", resource_type.toString())
            put("state", state.toString())
            put("page", page.toString())
        }
        return IMPL.getKldMemberSingleListData(map.concat()).data
    }


    /**
     * Each path starts with "/". Under Retrofit's URL resolution, such a path replaces any path
     * segment in the base URL and keeps only its host. Several methods share a path and differ
     * only in their declared return type.
     */
    interface innerApi {

        /**
         * The five getSingle*Data methods all hit getData. The resource_type the caller sends
         * decides what the server returns, and the declared type decides how it is parsed.
         */
        @GET("/shop/v2/buz_app_api/getData")
        suspend fun getSingleTextData(@QueryMap map: Map<String, String>): KnowTextSingleResponse

        @GET("/shop/v2/buz_app_api/getData")
        suspend fun getSingleVideoData(@QueryMap map: Map<String, String>): KnowVideoSingleResponse

        @GET("/shop/v2/buz_app_api/get_little_program_qrcode")
        suspend fun get_little_program_qrcode(@QueryMap map: Map<String, String>): BaseResponse<String>

        @GET("/shop/v2/buz_app_api/get_member_list_data")
        suspend fun get_member_list_data(@QueryMap map: Map<String, String>): KnowListResponse4

        @GET("/shop/v2/buz_app_api/get_package_list_data")
        suspend fun get_package_list_data(@QueryMap map: Map<String, String>): KnowListResponse2

        @GET("/shop/v2/buz_app_api/get_resource_list_data")
        suspend fun get_resource_list_data(@QueryMap map: Map<String, String>): KnowListResponse

        @GET("/shop/v2/buz_app_api/get_topic_list_data")
        suspend fun get_topic_list_data(@QueryMap map: Map<String, String>): KnowListResponse3

        @GET("/shop/v2/buz_app_api/hide_resource")
        suspend fun hide_resource(@QueryMap map: Map<String, String>): BaseResponse<Any>

        @GET("/shop/v2/buz_app_api/cancel_relation")
        suspend fun kldRelationCancel(@QueryMap map: Map<String, String>): KnowTextEditResponse

        /**
         * The navigation read and save (updateNavs) sit outside buz_app_api, directly under /shop,
         * and use dotted endpoint names.
         */
        @POST("/shop/xe.get.class.conf")
        suspend fun getNavs(@Body requestBody: RequestBody): KnowListNavResponse

        @POST("/shop/v2/buz_app_api/goods_edit_package")
        suspend fun kldEditColumn(@Body requestBody: RequestBody): KnowTextEditResponse

        /**
         * Audio, book, live, text and video edits share edit_resource, so the resource_type in the
         * body tells the server which kind is being saved.
         */
        @POST("/shop/v2/buz_app_api/edit_resource")
        suspend fun kldEditAudio(@Body requestBody: RequestBody): KnowTextEditResponse

        @POST("/shop/v2/buz_app_api/edit_resource")
        suspend fun kldEditBook(@Body requestBody: RequestBody): KnowTextEditResponse

        @POST("/shop/v2/buz_app_api/edit_resource")
        suspend fun kldEditLive(@Body requestBody: RequestBody): KnowTextEditResponse

        @POST("/shop/v2/buz_app_api/edit_resource")
        suspend fun kldEditText(@Body requestBody: RequestBody): KnowTextEditResponse

        @POST("/shop/v2/buz_app_api/edit_resource")
        suspend fun kldEditVideo(@Body requestBody: RequestBody): KnowTextEditResponse

        /**
         * Topic edits use their own edit/topic path, not edit_resource.
         */
        @POST("/shop/v2/buz_app_api/edit/topic")
        suspend fun kldEditSolnoTec(@Body requestBody: RequestBody): KnowTextEditResponse

        @GET("/shop/v2/buz_app_api/delete_recycle_resource")
        suspend fun delete_recycle_resource(@QueryMap map: Map<String, String>): BaseResponse<Any>

        @GET("/shop/v2/buz_app_api/getData")
        suspend fun getSingleAudioData(@QueryMap map: Map<String, String>): KnowAudioSingleResponse

        @GET("/shop/v2/buz_app_api/getData")
        suspend fun getSingleBookData(@QueryMap map: Map<String, String>): KnowEBookResponse

        @GET("/shop/v2/buz_app_api/getData")
        suspend fun getSingleLiveData(@QueryMap map: Map<String, String>): KnowLiveSingleResponse

        @GET("/shop/v2/buz_app_api/save_package_finished_state")
        suspend fun save_package_finished_state(@QueryMap map: Map<String, String>): BaseResponse<Any>

        @GET("/shop/v2/buz_app_api/getPackageData")
        suspend fun getKldColumnData(@QueryMap map: Map<String, String>): KnowColumnSingleResponse

        /**
         * Like timing_shelf_resource, this is a POST with a body, unlike the other GET toggles in
         * this interface.
         */
        @POST("/shop/v2/buz_app_api/shelf_resource")
        suspend fun shelf_resource(@Body requestBody: RequestBody): BaseResponse<Any>

        @GET("/shop/v2/buz_app_api/getTopicData")
        suspend fun getKldSolnoTecData(@QueryMap map: Map<String, String>): KnowSolnoTecSingleResponse


        @GET("/shop/v2/buz_app_api/get_package_detail_data")
        suspend fun getKldColumnManageData(@QueryMap map: Map<String, String>): KnowColumnListResponse


        @GET("/shop/v2/buz_app_api/stop_sale_resource")
        suspend fun stop_sale_resource(@QueryMap map: Map<String, String>): BaseResponse<Any>

        /**
         * Filled from tag_id, page, page_size and status by getLiveGoodsData.
         */
        @GET("/shop/v2/buz_app_api/resource/tag/products")
        suspend fun getSingleLiveGoodsData(@QueryMap map: Map<String, String>): KnowLiveGoodsResponse

        @POST("/shop/v2/buz_app_api/timing_shelf_resource")
        suspend fun timing_shelf_resource(@Body requestBody: RequestBody): BaseResponse<Any>

        @POST("/shop/xe.save.class.conf")
        suspend fun updateNavs(@Body requestBody: RequestBody): BaseResponse<Any>

        @GET("/shop/v2/buz_app_api/get_package_list_member_data")
        suspend fun getKldIxdeLiaListData(@QueryMap map: Map<String, String>): KnowIxdeLiaListResponse

        @GET("/shop/v2/buz_app_api/get_topic_detail_data")
        suspend fun getKldSolnoTecManageData(@QueryMap map: Map<String, String>): KnowSolnoTecListResponse

        @GET("/shop/v2/buz_app_api/visible_on_switch")
        suspend fun visible_on_switch(@QueryMap map: Map<String, String>): BaseResponse<Any>

        @GET("/shop/v2/buz_app_api/getMemberData")
        suspend fun getKldMemberData(@QueryMap map: Map<String, String>): KnowMemberSingleResponse

        @GET("/shop/v2/buz_app_api/get_member_detail_data")
        suspend fun getKldMemberManageData(@QueryMap map: Map<String, String>): KnowMemberManageResponse

        /**
         * Shares goods_edit_package with kldEditColumn. Only the body, in particular
         * resource_type, separates a member save from a column save.
         */
        @POST("/shop/v2/buz_app_api/goods_edit_package")
        suspend fun kldEditMember(@Body requestBody: RequestBody): KnowTextEditResponse

        @GET("/shop/v2/buz_app_api/get_single_list_member_data")
        suspend fun getKldMemberSingleListData(@QueryMap map: Map<String, String>): KnowMemberSingleListResponse
    }
}
