/*
 * Loads the details of one audio item for the player page, trying the goods detail service first
 * and falling back to the locally stored download record when the network is down or any remote
 * step throws. A successful remote load also writes the item's rights columns to the download
 * database and keeps the built CourseInfo in downloadCourseInfo, which later rights updates copy
 * with a new status. Results and failures go out through audioDetails and audioDetailsError. The
 * page's rights and access checks use the same GoodsApi instance. loadCurrentAudioDetails repeats
 * whatever currentLoadingAudio holds.
 */
package com.valvoza.student.ui.audio.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.store.AccountManager
import app.column.goods.findChild
import app.core.size.intToRatio
import app.core.size.mbToBytesDouble
import app.download.manager.ManagerHolder
import app.log.logStack
import app.text.strings.nonBlankOrNull
import app.time.reformatTime
import app.util.exception.showMessage
import com.google.gson.reflect.TypeToken
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import app.json.gson
import com.valvoza.base.tools.ext.isNetworkConnected
import app.json.toJson
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import app.course.model.CourseInfo
import com.valvoza.sdk.download.model.RightStatus
import com.valvoza.sdk.download.model.DownloadDatabaseApi
import com.valvoza.sdk.download.model.DownloadInfo
import com.valvoza.student.ui.audio.api.AudioIdentifier
import com.valvoza.student.ui.audio.api.AudioItem
import app.audio.model.AudioDetailsModel
import app.audio.model.ShareInfo
import app.free.shop.detail.ShopInfo2
import app.audio.model.appId
import app.audio.model.audioUrl
import app.audio.model.contentAppId
import app.audio.model.coverUrl
import app.audio.model.resourceId
import app.audio.model.title
import app.audio.model.topParentType
import java.io.IOException
import kotlinx.coroutines.launch

/**
 * Extends BasePresenter, whose launchRequest drives the load and whose viewModelScope runs the
 * rights updates.
 */
class AudioActivityViewModel: BasePresenter() {

    /** The audio last asked for (the page sets it before its checks, so a retry repeats it). */
    var currentLoadingAudio: AudioIdentifier? = null

    /**
     * Reads the latest value published to audioDetails, so it is null until a load succeeds.
     */
    val currentAudioDetails: AudioDetailsModel?
        get() = audioDetails.value?.data

    val audioDetails = MutableLiveData<BaseViewModel.Success<AudioDetailsModel>>()
    val audioDetailsError = MutableLiveData<BaseViewModel.Failure>()

    /**
     * 远程加载成功后写入本地下载库的课程信息
     * 用于之后更新其权益状态
     * */
    val downloadCourseInfo = MutableLiveData<CourseInfo?>()

    /**
     * Created on first use and shared by the remote load and both checks.
     */
    private val api by lazy { GoodsApi() }

    /**
     * 优先从网络加载详情
     * 网络没连接 || 网络请求报错 就从本地查
     * 本地没缓存 就提示
     * */
    fun loadAudioDetails(identifier: AudioIdentifier) {
        // Stored before the request starts, so a retry through loadCurrentAudioDetails repeats
        // this identifier even when the load fails.
        currentLoadingAudio = identifier
        launchRequest(audioDetails, audioDetailsError) {
            // Any throwable from the remote path sends the load to the cache: no network, a null
            // detail, a blank audio URL or a service error. Only a throw from the cache path
            // reaches the error side.
            kotlin.runCatching {
                loadFromRemote(identifier)
            }.getOrElse {
                loadFromLocal(identifier)
            }
        }
    }

    /** The page's rights check: throws unless the student holds [audio] (the goods check the router makes). */
    suspend fun checkRights(audio: AudioIdentifier) {
        // The 2 here is the same value written as resType into the download record.
        if (!api.checkGoodsProfit(audio.appId, audio.contentAppId, audio.resourceId, 2)) throw IllegalStateException()
    }

    /** The page's access check: throws with the reason when [audio] is banned or off the shelf (no answer: refused). */
    suspend fun checkAccess(audio: AudioIdentifier) {
        val ban = api.getResourceBanInfo(audio.appId, audio.resourceId)
        // The branches run in order, so an item that is both banned and off the shelf reports the
        // ban. A null flag counts as not set.
        when {
            ban == null -> throw IllegalStateException("获取资源封禁信息出错")
            ban.banned == true -> throw IllegalStateException("资源被封禁")
            ban.offShelf == true -> throw IllegalStateException("资源被下架")
        }
    }

    /** After a load (its checks passed): the stored download record's rights are normal again. */
    fun refreshDownloadState() = updateRightStatus(RightStatus.NORMAL)

    fun loadCurrentAudioDetails() {
        // Does nothing when no audio has been asked for yet.
        currentLoadingAudio?.let {
            loadAudioDetails(it)
        }
    }

    /**
     * @param identifier 音频标识
     * 根据本地缓存信息 构建AudioItem实体
     * */
    private suspend fun loadFromLocal(
        identifier: AudioIdentifier
    ) : AudioDetailsModel {

        // Matches on resourceId alone, without comparing appId or the parent ids. A null manager
        // or list means no record.
        val courseInfo = ManagerHolder.getManagerApi()?.getDownloadedList()?.find { it.resId == identifier.resourceId }

        if (courseInfo != null) {

            // showMessage never returns, as its use in place of a return value below shows. A
            // record whose rights are not NORMAL therefore ends the local load here with that
            // message.
            if (courseInfo.rightsStatus != RightStatus.NORMAL.value) {
                showMessage("检查权益失败")
            }

            val cacheJson = courseInfo.expand
            // A missing or malformed expand string yields null, and every field below then takes
            // its default, for example maxLearnProgress 100 and seek/speed off.
            val cacheExpand = kotlin.runCatching {
                gson(true).fromJson<AudioCacheExpand>(cacheJson, object : TypeToken<AudioCacheExpand>() {}.type)
            }.getOrNull()

            val item = AudioItem(
                id = identifier.copy(),
                title = courseInfo.resTitle,
                parentTitle = courseInfo.parentTitle,
                coverUrl = courseInfo.resImgUrl,
                audioUrl = courseInfo.downloadUrl
            )

            // Cached details carry no description, view count, shop or share data, and download is
            // turned off.
            return AudioDetailsModel(
                audioItem = item,
                details = "",
                price = cacheExpand?.price ?: 0f,
                linePrice = cacheExpand?.linePrice ?: 0f,
                viewCount = 0,
                startAt = cacheExpand?.startAt ?: "",
                visibleOn = cacheExpand?.visibleOn ?: true,
                canSelect = cacheExpand?.canSelect ?: false,
                isEnableDownload = false,
                maxLearnProgress = cacheExpand?.maxLearnProgress ?: 100,
                isEnableSeekAndSpeed = cacheExpand?.isEnableSeekAndSpeed ?: false,
                isFromCache = true,
                shopInfo = null,
                shareInfo = null
            )
        } else {
            showMessage("无法获取音频信息")
        }
    }

    /**
     * @param identifier 音频标识
     * @throws IOException 没连接网络
     * @return 音频详情实体
     * */
    @Throws(IOException::class)
    private suspend fun loadFromRemote(
        identifier: AudioIdentifier
    ) : AudioDetailsModel {

        // The IOException is caught by the runCatching in loadAudioDetails, which then tries the
        // cache.
        if (isNetworkConnected().not()) {
            throw IOException("network not connected")
        }

        // A null response or null data ends the remote load through showMessage, which throws, so
        // the cache is tried next.
        val detailData = api.getGoodsDetail2(
            identifier.appId,
            identifier.contentAppId,
            identifier.resourceId,
            2
        )?.data ?: showMessage("无法获取音频详情")

        val resourceData = detailData.resource ?: showMessage("无法获取音频信息")
        val shopData = detailData.shop
        val shareData = detailData.share

        val topParentType: Int
        val parentData = findChild(
            detailData, identifier.parentId
        )
        val topParentData = findChild(
            detailData, identifier.topParentId
        )

        val audioUrl = resourceData.audioUrl.nonBlankOrNull() ?: showMessage("无法获取音频地址")
        val coverUrl = resourceData.coverUrl.nonBlankOrNull()
        // The numeric prices and their text forms come from the same intToRatio conversion. A
        // missing price becomes 0f in the model and an empty string in the download record.
        val price = resourceData.price?.intToRatio() ?: 0f
        val linePrice = resourceData.linePrice?.intToRatio() ?: 0f
        val priceText = resourceData.price?.intToRatio()?.toString() ?: ""
        val linePriceText = resourceData.linePrice?.intToRatio()?.toString() ?: ""
        val viewCount = resourceData.viewCount ?: 0
        // Reformatted for display as yyyy.MM.dd; a missing value becomes an empty string.
        val startAt = resourceData.startAt?.reformatTime(displayFormat = "yyyy.MM.dd") ?: ""
        // Flags are integer codes. visibleOn, canSelect and enableDownload are true only for 1,
        // while seek and speed stay enabled unless the value is exactly 0. So null gives true for
        // seek and speed and false for the others.
        val visibleOn = resourceData.visibleOn == 1
        val canSelect = resourceData.canSelect == 1
        val enableDownload = resourceData.enableDownload == 1
        val enableSeekAndSpeed = resourceData.enableSeekAndSpeed != 0
        val maxLearnProgress = resourceData.maxLearnProgress ?: 100

        val shopInfo = ShopInfo2().apply {
            shopName = shopData?.shopName ?: ""
            shopDesc = shopData?.shopDesc ?: ""
            shopLogoUrl = shopData?.shopLogoUrl ?: ""
            shopCover = shopData?.shopCoverUrl ?: ""
        }
        // Share fields fall back from the share content to the resource. A blank share image uses
        // defaultShareImgUrl, and a blank compressed image uses the raw coverUrl, which may itself
        // be blank.
        val shareTitle = shareData?.content?.title ?: resourceData.title ?: ""
        val shareDesc = shareData?.content?.desc ?: ""
        val shareImg = shareData?.content?.imgUrl.nonBlankOrNull()
            ?: resourceData.defaultShareImgUrl ?: ""
        val shareImgCompressed = shareData?.content?.imgUrlCompressed.nonBlankOrNull()
            ?: resourceData.coverUrl ?: ""
        val shareLink = shareData?.extra?.link ?: ""
        val shareInfo = ShareInfo(
            shareTitle = shareTitle,
            shareDesc = shareDesc,
            shareImgUrl = shareImg,
            shareImgUrlCompressed = shareImgCompressed,
            shareLink = shareLink
        )

        val item = AudioItem(
            id = identifier.copy(),
            title=resourceData.title,
            parentTitle = parentData?.title,
            coverUrl=coverUrl,
            audioUrl=audioUrl
        )
        val details = AudioDetailsModel(
            audioItem=item,
            details=resourceData.desc,
            price=price,
            linePrice=linePrice,
            viewCount=viewCount,
            startAt=startAt,
            visibleOn=visibleOn,
            canSelect=canSelect,
            isEnableDownload=enableDownload,
            isEnableSeekAndSpeed=enableSeekAndSpeed,
            maxLearnProgress=maxLearnProgress,
            isFromCache = false,
            shopInfo=shopInfo,
            shareInfo=shareInfo
        )

        // Saving the download record is best effort. Any failure here is logged and the details
        // are still returned, so the page shows remote data even when the record was not updated.
        try {

            // Falls back to -1 when the model has no top parent type.
            topParentType = details.topParentType ?: -1
            val userId = AccountManager.getAccountInfo().userId

            // The expand JSON holds the fields that loadFromLocal reads back into
            // AudioCacheExpand, so the two must change together.
            val course = CourseInfo(
                appId = details.appId,
                userId = userId,
                downloadUrl = details.audioUrl,
                resId = details.resourceId,
                resType = 2,
                resTitle = details.title ?: "",
                resImgUrl = details.coverUrl ?: "",
                rightsStatus = RightStatus.NORMAL.value,
                playLength = (resourceData.playLength ?: 0).toLong(),
                mediaSize = resourceData.audioSize?.mbToBytesDouble() ?: 0L,
                price = priceText,
                underLinePrice = linePriceText,
                resLink = shareLink,
                contentAppId = details.contentAppId ?: "",
                parentId = identifier.parentId ?: "",
                parentTitle = parentData?.title ?: "",
                parentDesc = parentData?.desc ?: "",
                topParentId = identifier.topParentId ?: "",
                topParentType = topParentType,
                topParentTitle = topParentData?.title ?: "",
                topParentDesc = topParentData?.desc ?: "",
                shopIcon = shopData?.shopLogoUrl ?: "",
                expand = AudioCacheExpand(
                    price = details.price,
                    linePrice = details.linePrice,
                    startAt = details.startAt,
                    visibleOn = details.visibleOn,
                    canSelect = details.canSelect,
                    isEnableSeekAndSpeed = details.isEnableSeekAndSpeed,
                    maxLearnProgress = details.maxLearnProgress
                ).toJson()
            )

            // Writes only the columns picked by rightStatus(), then posts the record. postValue
            // delivers it on the main thread, so downloadCourseInfo.value can briefly lag behind.
            DownloadDatabaseApi.updateItemsByRightStatus(course.rightStatus())
            downloadCourseInfo.postValue(course)
        } catch (error: Throwable) {
            error.logStack()
        }

        return details
    }

    fun updateRightStatus(rightStatus: RightStatus) {
        // Without a record from a successful remote load there is nothing to update, and a
        // cache-only load never sets this value.
        val downloadCourseInfo = downloadCourseInfo.value ?: return

        viewModelScope.launch {
            kotlin.runCatching {
                // Only the status changes in the copy; the other columns are rewritten with the
                // values from the last remote load. A failure is logged, not thrown.
                val newCourseInfo = downloadCourseInfo.copy(rightsStatus = rightStatus.value)
                DownloadDatabaseApi.updateItemsByRightStatus(newCourseInfo.rightStatus())
                Unit
            }.onFailure {
                it.logStack()
            }
        }

    }

    /** The columns of the stored download record that a rights refresh writes (no stored record: nothing changes). */
    private fun CourseInfo.rightStatus() = DownloadInfo.DownloadInfoRightStatus(
        userId, resId, parentId, topParentId, downloadUrl, rightsStatus, topParentRightStatus,
        price, underLinePrice, productPrice, productLinePrice, topParentTitle, topParentImgUrl
    )
}
