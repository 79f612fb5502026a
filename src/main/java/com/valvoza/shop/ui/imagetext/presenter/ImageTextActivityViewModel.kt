/*
 * Loads an image-text resource's detail for an Activity and exposes it through two LiveData
 * fields. initFromActivity must run first: it reads the launch extras into resourceSpec, which
 * every other method reads. loadDetails checks the ban state, fetches the goods detail, maps its
 * resource and shop parts into an ImageTextDetail and, when asked, saves a summary through
 * FendeVikApi. shareResource then reads whatever detail detailLiveData currently holds.
 */
package com.valvoza.shop.ui.imagetext.presenter

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.base.tools.app.optional
import com.valvoza.base.tools.app.required
import com.valvoza.base.tools.exception.ErrorToaster.show
import app.text.strings.nonBlankOrNull
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.shop.ui.imagetext.model.ImageTextDetail
import com.valvoza.student.ui.fendevik.api.FendeVikApi
import com.valvoza.student.ui.fendevik.api.data.CurrentInfo

class ImageTextActivityViewModel : BasePresenter() {

    /**
     * Set only by initFromActivity. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resourceSpec: ImageTextPresenter

    val detailLiveData = MutableLiveData<BaseViewModel.Success<ImageTextDetail>>()
    val failureLiveData = MutableLiveData<BaseViewModel.Failure>()
    private val api by lazy {
        GoodsApi()
    }

    /**
     * Returns normally only when the resource is neither banned nor off shelf. show here must
     * return Nothing, as the elvis uses in loadDetails require, so each failing branch ends the
     * request.
     */
    private suspend fun checkBanStatus() {
        val response = api.getResourceBanInfo(
            resourceSpec.appId,
            resourceSpec.resourceId
        )
        // Branch order matters. A null response is caught before its fields are read. A resource
        // that is both banned and off shelf reports the ban. A null flag counts as not set, since
        // only == true matches.
        when {
            response == null -> show("获取资源封禁信息出错")
            response.banned == true -> show("资源被封禁")
            response.offShelf == true -> show("资源被下架")
            else -> return
        }
    }

    /**
     * 初始化。
     */
    fun initFromActivity(activity: Activity) {
        // appId and resourceId are read with required; every other extra is optional and may stay
        // null.
        val appId = activity.required<String>("appId")
        val resourceId = activity.required<String>("resourceId")
        val contentAppId = activity.optional<String>("contentAppId")
        val parentId = activity.optional<String>("parentId")
        val parentTitle = activity.optional<String>("parentTitle")
        val topParentId = activity.optional<String>("topParentId")
        val topParentType = activity.optional<Int>("topParentType")
        val isFromSuperMember = activity.optional<Boolean>("isFromSuperMember")
        val takeFendeVik = activity.optional<Boolean>("takeFendeVik")
        resourceSpec = ImageTextPresenter(
            appId = appId,
            resourceId = resourceId,
            contentAppId = contentAppId,
            parentId = parentId,
            parentTitle = parentTitle,
            topParentId = topParentId,
            topParentType = topParentType,
            isFromSuperMember = isFromSuperMember,
            takeFendeVik = takeFendeVik,
            showSubscription = activity.optional<Boolean>("showSubscription"),
        )
    }

    /**
     * 加载数据。
     */
    fun loadDetails(richResourceId: String? = null) {
        // The lambda's last expression, result, is the value it produces for the request.
        launchRequest(
            detailLiveData,
            failureLiveData,
        ) {
            // Runs before the detail fetch, so a banned, off-shelf or unreadable resource stops
            // the request before any detail is loaded.
            checkBanStatus()
            // The goods detail (resource and shop) of an image-text resource (type 1).
            val response = api.getGoodsDetail2(
                resourceSpec.appId,
                resourceSpec.contentAppId,
                richResourceId ?: resourceSpec.resourceId,
                1,
            )
                ?.data ?: run {
                // A null response or null data stops the request here with this message.
                show("无法获取图文详情")
            }
            val info = response.resource ?: run {
                show("无法获取图文信息")
            }
            // A null shop still yields a ShopInfo: text fields become empty, and appId falls back
            // to resourceSpec.appId.
            val shopData = response.shop
            val shopDetail = ImageTextDetail.ShopInfo(
                desc = shopData?.shopDesc ?: "",
                shopName = shopData?.shopName ?: "",
                shopLogoUrl = shopData?.shopLogoUrl ?: "",
                appId = shopData?.appId ?: resourceSpec.appId,
            )
            // Missing fields default to 0 or an empty string. viewable is true only when the flag
            // equals exactly 1. isPublished is always true here. The price comes in fen.
            val result = ImageTextDetail(
                title = info.title,
                richText = info.desc,
                author = "",
                summary = info.desc,
                coverUrl = info.coverUrl,
                price = (info.price ?: 0) / 100F,
                saleNum = 0,
                publishDate = info.startAt ?: "",
                isPublished = true,
                viewable = info.visibleOn == 1,
                isLocked = false,
                shopInfo = shopDetail,
                shareUrl = response.share?.extra?.link,
                resId = richResourceId ?: resourceSpec.resourceId,
                viewCount = info.viewCount ?: 0,
            )
            // Only an explicit true saves the summary; false or a missing extra skips it. The
            // saved id is resourceSpec.resourceId even when richResourceId was used for the fetch.
            if (resourceSpec.takeFendeVik == true) {
                FendeVikApi.saveCurrentInfo(
                    CurrentInfo(
                        resourceSpec.appId,
                        resourceSpec.cUserId,
                        resourceSpec.resourceId,
                        1,
                        result.title,
                        result.coverUrl,
                        contentAppId = resourceSpec.contentAppId,
                        parentTitle = resourceSpec.parentTitle,
                    ),
                    null
                )
            }
            result
        }
    }

    /**
     * 分享资源。
     */
    fun shareResource(activity: ComponentActivity) {
        // Null until detailLiveData holds a value, so title and image may both be null.
        val detailData = detailLiveData.value?.data
        // Does nothing when shareService is null. For the image, a non-blank coverUrl wins.
        // Otherwise shareUrl is used, and null is passed when both are blank or missing.
        CommonUIApi.shareService?.share(
            activity,
            resourceSpec.appId,
            resourceSpec.cUserId,
            resourceSpec.resourceId,
            1,
            detailData?.title,
            detailData?.coverUrl.nonBlankOrNull() ?: detailData?.shareUrl.nonBlankOrNull()
        )
    }

    /**
     * Delegates to resourceSpec, so initFromActivity must have run first.
     */
    fun updateResourceId(resourceId: String) {
        resourceSpec.updateResourceId(resourceId)
    }
}
