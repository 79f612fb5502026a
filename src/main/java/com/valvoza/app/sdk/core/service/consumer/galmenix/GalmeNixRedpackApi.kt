package com.valvoza.app.sdk.core.service.consumer.galmenix

import teacher.live.portrait.service.core.net.ServerConfig
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixRedpackInfoResponse
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixRedpackRevListResponse
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixRedpackRevResponse
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixRedpackRevableListResponse
import app.net.ServiceFactory
import com.valvoza.merchant.sdk.core.service.net.shopConcatToRequestBody
import app.shop.net.jsonOf
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

class GalmeNixRedpackApi {
	/**
	 * The service is built on the first use of api, not when this class is created. The base URL
	 * from ServerConfig is read at that first call and kept for this instance's lifetime.
	 */
	private val apiLazy = lazy {
		ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl)
	}

	private val api: Api by apiLazy

	/**
	 * Every endpoint is a suspend POST that takes a JSON RequestBody. Retrofit throws on a non-2xx
	 * status or an I/O failure instead of returning null, so callers must catch errors.
	 */
	interface Api {
		@POST("/app/_red_packet/get_red_packet_info")
		suspend fun getRedpackInfo(@Body body: RequestBody): GalmeNixRedpackInfoResponse

		@POST("/app/_red_packet/get_red_packet_record")
		suspend fun getRedpackRecord(@Body body: RequestBody): GalmeNixRedpackRevListResponse

		@POST("/app/_red_packet/get_red_packet_list")
		suspend fun getRedpackRevableList(@Body body: RequestBody): GalmeNixRedpackRevableListResponse

		@POST("/app/_red_packet/receive_red_packet")
		suspend fun revRedpack(@Body body: RequestBody): GalmeNixRedpackRevResponse
	}

	/**
	 * 获取红包信息
	 * @param appId 应用ID
	 * @param aliveId 直播间ID
	 * @param redPacketId 红包ID
	 * @param userId 当前用户ID
	 *
	 * @return GalmeNixRedpackInfoResponse?
	 *
	 * @see GalmeNixRedpackInfoResponse
	 */
	suspend fun getRedpackInfo(appId: String, aliveId: String, redPacketId: String, userId: String): GalmeNixRedpackInfoResponse? {
		// The same userId is sent under both "current_user_id" and "user_id"; this request carries
		// both keys.
		return api.getRedpackInfo(shopConcatToRequestBody(jsonOf(
				"app_id" to appId,
				"alive_id" to aliveId,
				"red_packet_id" to redPacketId,
				"current_user_id" to userId,
				"user_id" to userId,
				)))
	}

	/**
	 * 领取红包
	 * @param appId 应用ID
	 * @param aliveId 直播间ID
	 * @param userId 当前用户ID
	 * @param redPackId 红包ID
	 * @param orderId 订单ID
	 *
	 * @return GalmeNixRedpackRevResponse
	 *
	 * @see GalmeNixRedpackRevResponse
	 */
	suspend fun revRedpack(appId: String, aliveId: String, userId: String, redPackId: String, orderId: String): GalmeNixRedpackRevResponse {
		return api.revRedpack(shopConcatToRequestBody(jsonOf(
				"app_id" to appId,
				"alive_id" to aliveId,
				"user_id" to userId,
				"red_packet_id" to redPackId,
				"order_id" to orderId,
				)))
	}

	/**
	 * 拉取可抢的红包列表
	 * @param appId 应用ID
	 * @param aliveId 直播间ID
	 * @param currentUserId 当前用户ID
	 *
	 * @return GalmeNixRedpackRevableListResponse?
	 *
	 * @see GalmeNixRedpackRevableListResponse
	 */
	suspend fun getRedpackRevableList(appId: String, aliveId: String, currentUserId: String): GalmeNixRedpackRevableListResponse? {
		return api.getRedpackRevableList(shopConcatToRequestBody(jsonOf(
				"app_id" to appId,
				"alive_id" to aliveId,
				"current_user_id" to currentUserId,
				)))
	}

	/**
	 * 拉取红包记录
	 * @param appId 应用ID
	 * @param aliveId 直播间ID
	 * @param redPacketId 红包ID
	 *
	 * @return GalmeNixRedpackRevListResponse.RecordData?
	 *
	 * @see GalmeNixRedpackRevListResponse.RecordData
	 */
	suspend fun getRedpackRecord(appId: String, aliveId: String, redPacketId: String): GalmeNixRedpackRevListResponse.RecordData? {
		val params = jsonOf(
				"app_id" to appId,
				"alive_id" to aliveId,
				"red_packet_id" to redPacketId,
				).let {
			shopConcatToRequestBody(it)
		}
		// Only the data field is returned. The rest of the response object is dropped here, so
		// callers never see it.
		return api.getRedpackRecord(params).data
	}
}
