/*
 * Loads a live session's details through SLiveApi and publishes them as one flat SLiveDetailsModel
 * on liveDetailsLiveData, with the base request helper given errors as the failure target. appId,
 * resourceId and contentAppId must be assigned before getLiveDetails runs, because reading an
 * unset lateinit property throws. The fetch goes through getLiveDetailsCompat, which also accepts
 * a 302 error by parsing the JSON carried in the exception. When the live state is 3, a second
 * room call supplies the lookback flag.
 */
package com.valvoza.student.ui.slive.details

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.valvoza.app.sdk.core.service.consumer.slive.SLiveApi
import com.valvoza.app.sdk.core.service.consumer.slive.model.SLiveDetailsResponse
import app.util.exception.throwIllegalState
import app.json.createGson
import app.text.strings.nonBlankOrNull
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.student.ui.slive.api.LiveInfoIdentifier
import com.valvoza.student.ui.slive.details.model.CustomShareInfo
import slive.details.model.SLiveDetailsModel
import com.valvoza.student.ui.slive.details.model.ShopInfo

class SLiveDetailsPresenter : BasePresenter() {
    /**
     * Passed unchanged, together with resourceId and contentAppId, to every SLiveApi call made
     * here.
     */
    lateinit var appId: String
    lateinit var resourceId: String
    lateinit var contentAppId: String
    var parentInfo: LiveInfoIdentifier? = null

    val liveDetailsLiveData = MutableLiveData<BaseViewModel.Success<SLiveDetailsModel>>()
    val errors = MutableLiveData<BaseViewModel.Failure>()

    /**
     * Created on first use, so the details call and the room call share one SLiveApi instance.
     */
    private val api by lazy { SLiveApi() }

    fun getLiveDetails() {
        request(liveDetailsLiveData, errors) {
            // A null result, such as a 302 payload without data, aborts the block with an
            // IllegalStateException, and so does a missing liveState on the next line.
            val response = getLiveDetailsCompat(api, appId, resourceId, contentAppId)
                ?: throwIllegalState("数据异常")
            val liveState = response.content?.detail?.liveState ?: throwIllegalState("无法获取直播状态")

            // Only state 3 triggers the extra room call. A failed call or a null isLookback both
            // give 0, so a lookback problem never blocks the details.
            val isLooKBack =
                if (liveState == 3) {
                    try {
                        // 直播状态为 3 时额外请求直播间信息，获取是否可回看
                        val roomState = api.getLiveRoom(appId, resourceId, contentAppId)
                        val islike = roomState?.isLookback
                        islike ?: 0
                    } catch (e: Throwable) {
                        // 如果请求失败，不影响后续处理
                        0
                    }
                } else {
                    0
                }

            // 字段映射
            val detail = response.content?.detail
            // Required fields (webUrl, liveType) throw when missing, while the others fall back:
            // playCount "120" becomes 120, but "12a" or null becomes -1, and a null
            // countDownTimeSeconds becomes -1L. Integer flags are compared against 1, so
            // statusFlag 1 gives available true and any other value gives false.
            return@request SLiveDetailsModel(
                title = detail?.title,
                coverUrl = detail?.coverUrl,
                details = detail?.details,
                playCount = detail?.playCount?.toIntOrNull() ?: -1,
                startTime = detail?.startTime,
                liveWebUrl = response.content?.webUrl ?: throwIllegalState("无法获取直播间地址"),
                liveType = detail?.liveType ?: throwIllegalState("无法获取直播类型"),
                liveState = liveState,
                lookbackState = isLooKBack,
                countDownTimeSeconds = detail?.countDownTimeSeconds?.toLong() ?: -1L,
                isDorneTra = detail?.isDorneTra == 1,
                havePassword = response.content?.setting?.havePassword != 0,
                price = response.content?.setting?.price,
                linePrice = response.content?.setting?.linePrice?.toString(),
                canSelect = response.content?.setting?.canSelect ?: false,
                available = detail?.statusFlag == 1,
                app_id = response.content?.shopInfo?.appId ?: "",
                display_resources_count = response.content?.shopInfo?.displayResourcesCount ?: 0,
                shop_cover = response.content?.shopInfo?.shopCover ?: "",
                shop_logo = response.content?.shopInfo?.shopLogo ?: "",
                shop_name = response.content?.shopInfo?.shopName ?: "",
                shop_info = response.content?.shopInfo?.shopInfo ?: "",
                courseUrl = response.content?.shareInfo?.room?.url!!,
                shopInfo = ShopInfo().apply {
                    // The nested ShopInfo repeats the same shop values as the flat shop_ fields,
                    // with the same defaults.
                    app_id = response.content?.shopInfo?.appId ?: ""
                    shop_cover = response.content?.shopInfo?.shopCover ?: ""
                    shop_name = response.content?.shopInfo?.shopName ?: ""
                    shop_logo = response.content?.shopInfo?.shopLogo ?: ""
                    shop_info = response.content?.shopInfo?.shopInfo ?: ""
                    display_resources_count = response.content?.shopInfo?.displayResourcesCount ?: 0
                },
                customShareInfo = CustomShareInfo().apply {
                    // Missing share fields become empty strings rather than null.
                    share_desc = response.content?.shareInfo?.customShareInfo?.share_desc ?: ""
                    share_img_url = response.content?.shareInfo?.customShareInfo?.share_img_url ?: ""
                    share_img_url_compressed = response.content?.shareInfo?.customShareInfo?.share_img_url_compressed ?: ""
                    share_title = response.content?.shareInfo?.customShareInfo?.share_title ?: ""
                }
            )
        }
    }

    // 请求失败且错误码为 302 时，从异常携带的原始数据中解析详情
    private suspend fun getLiveDetailsCompat(
        api: SLiveApi,
        appId: String,
        resourceId: String,
        contentAppId: String
    ): SLiveDetailsResponse.Data? {
        return try {
            // On success the response's Data is returned as is; only the catch path below takes a
            // different route.
            api.getLiveDetails(appId, resourceId, contentAppId)
        } catch (e: Throwable) {
            // Takes the code from a ValvozaException, either wrapped in a Failure or thrown
            // directly; any other throwable gets -1 and is rethrown.
            val code = ((e as? BaseViewModel.Failure)?.throwable as? ValvozaException ?: e as? ValvozaException)?.code ?: -1
            // For example, a ValvozaException with code 302, whether thrown or wrapped in a
            // Failure, continues. Code 500, or a plain IOException that falls back to -1, is
            // rethrown unchanged.
            if (code != 302) throw e
            // 获取异常中携带的原始数据
            val raw = ((e as? BaseViewModel.Failure)?.throwable as? ValvozaException ?: e as? ValvozaException)?.data.orEmpty()
            // A null or blank payload fails through error() with an IllegalStateException, so the
            // caller gets an error rather than a null result.
            val json = raw.nonBlankOrNull() ?: error("empty response")

            // 解析原始 JSON
            val resp = createGson(true).fromJson<SLiveDetailsResponse>(
                json,
                object : TypeToken<SLiveDetailsResponse>() {}.type
            )
            // A null payload or null data yields null, which getLiveDetails turns into its 数据异常
            // failure.
            resp.payload?.data
        }
    }

}
