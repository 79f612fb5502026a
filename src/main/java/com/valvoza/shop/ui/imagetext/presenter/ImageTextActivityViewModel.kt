package com.valvoza.shop.ui.imagetext.presenter

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.base.tools.app.optionalArgument
import com.valvoza.base.tools.app.requireArgument
import com.valvoza.base.tools.coroutine.launchIo
import com.valvoza.base.tools.exception.show
import app.text.strings.nonBlankOrNull
import com.valvoza.base.tools.string.trimmed
import com.valvoza.base.tools.time.format
import com.valvoza.base.tools.unit.dpToFloat
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.shop.ui.imagetext.model.ImageTextDetail
import com.valvoza.student.ui.fendevik.api.FendeVikApi
import com.valvoza.student.ui.fendevik.api.data.CurrentInfo
import kotlinx.coroutines.flow.first

class ImageTextActivityViewModel : BasePresenter() {

    /**
     * initFromActivity must run before loadDetails, shareResource or updateResourceId. Otherwise
     * reading this lateinit property throws.
     */
    lateinit var resourceSpec: ImageTextPresenter

    val detailLiveData = MutableLiveData<BaseViewModel.Success<ImageTextDetail>>()
    val failureLiveData = MutableLiveData<BaseViewModel.Failure>()
    private val api by lazy {
        GoodsApi()
    }

    private suspend fun checkBanStatus() {
        val response = api.getResourceBanInfo(
            resourceSpec.appId,
            resourceSpec.resourceId
        )
        // Banned is checked before off-shelf, so a resource that is both reports the ban.
        when {
            // A missing ban response counts as a failure, not as "not banned".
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
        val appId = activity.requireArgument<String>("appId")
        val resourceId = activity.requireArgument<String>("resourceId")
        val contentAppId = activity.optionalArgument<String>("contentAppId")
        val parentId = activity.optionalArgument<String>("parentId")
        val parentTitle = activity.optionalArgument<String>("parentTitle")
        val topParentId = activity.optionalArgument<String>("topParentId")
        val topParentType = activity.optionalArgument<Int>("topParentType")
        val isFromSuperMember = activity.optionalArgument<Boolean>("isFromSuperMember")
        val takeFendeVik = activity.optionalArgument<Boolean>("takeFendeVik")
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
        )
    }

    /**
     * 加载数据。
     */
    fun loadDetails(richResourceId: String? = null) {
        launchRequest(
            detailLiveData,
            failureLiveData,
        ) {
            checkBanStatus()
            val shopData = UserShopManager.instance.currentShopInfo
            val response = api.getResourceDetail(
                resourceSpec.appId,
                resourceSpec.cUserId,
                richResourceId ?: resourceSpec.resourceId,
                1,
                shopData?.getHideViewCount() ?: 0,
                shopData?.isShowResourceCount() ?: 0,
            )
                .first()
                .result
                ?.data ?: run {
                show("无法获取图文详情")
            }
            val info = response.info ?: run {
                show("无法获取图文信息")
            }
            val shopDetail = ImageTextDetail.ShopInfo(
                desc = info.description ?: "",
                shopName = shopData?.getShopName() ?: "",
                shopLogoUrl = shopData?.getShopLogoUrl() ?: "",
            )
            // Missing fields default to 0 or an empty string. viewable and isLocked are true only
            // when the flag equals exactly 1. isPublished is always true here.
            val result = ImageTextDetail(
                title = info.title,
                richText = info.name,
                author = info.author.trimmed(),
                summary = info.summary,
                coverUrl = info.cover,
                price = info.price?.dpToFloat() ?: 0F,
                saleNum = info.buyCount ?: 0,
                publishDate = info.publishTime?.format(targetPattern = "yyyy.MM.dd") ?: "",
                isPublished = true,
                viewable = info.isFree == 1,
                isLocked = info.isVip == 1,
                shopInfo = shopDetail,
                shareUrl = info.shareUrl,
            )
            // A null flag is treated like false.
            if (resourceSpec.takeFendeVik == true) {
                FendeVikApi.updateFendeVik(
                    CurrentInfo(
                        resourceSpec.appId,
                        UserShopManager.instance.getCurrentCUserId() ?: "",
                        resourceSpec.resourceId,
                        1,
                        result.title,
                        result.shareUrl,
                        cUserId = resourceSpec.cUserId,
                        parentId = resourceSpec.parentId,
                    )
                )
            }
            result
        }
    }

    /**
     * 上报加入课程。
     */
    fun reportJoinCourse(
        appId: String,
        cUserId: String,
        courseId: String,
        resourceId: String,
    ) {
        launchIo {
            api.reportJoinCourse(
                appId,
                courseId,
                cUserId,
                resourceId,
                1
            )
        }
    }

    /**
     * 分享资源。
     */
    fun shareResource(activity: ComponentActivity) {
        // This uses the last successfully loaded detail. Before any load, the title and image are
        // null.
        val detailData = detailLiveData.value?.data
        // The cover URL is preferred. The share URL is used only when the cover is null or blank.
        CommonUIApi.instance.share?.share(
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
     * Later shares and last-learn updates use the new id. Data already loaded is not refreshed.
     */
    fun updateResourceId(resourceId: String) {
        resourceSpec.updateResourceId(resourceId)
    }
}
