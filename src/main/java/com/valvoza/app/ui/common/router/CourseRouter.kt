/*
 * Routes a course item to the screen that shows it. The public entry point first runs parameter
 * checks on the metadata and then decides whether the jump is allowed, either by the options'
 * bypass rules or by a goods-profit check. Allowed jumps dispatch on resourceType to a feature
 * module, and unknown types fall back to a web page. Denied jumps notify the caller's callback and
 * force the web page open as H5. Where options ask for it, both the native and the web paths
 * record a "recent learning" entry, and the native path records it only after the target screen
 * has been launched.
 */
package com.valvoza.app.ui.common.router

import android.app.Activity
import com.tencent.mmkv.MMKV
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.AudioOptions
import com.valvoza.app.ui.common.api.service.CourseMetadata
import com.valvoza.app.ui.common.api.service.createBigClassOptions
import com.valvoza.app.ui.common.api.service.createVideoOptions
import com.valvoza.app.ui.common.api.service.JumpToCourseOptions
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.exception.ErrorToaster
import com.valvoza.base.tools.ext.hasValue
import app.shop.net.JsonBuilder
import com.valvoza.base.tools.network.NetworkUtils
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.base.tools.utils.ParamChecker
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.ext.buildJumpUrl
import com.valvoza.shop.sdk.core.base.ResourceTypeUtils
import com.valvoza.shop.ui.imagetext.api.ImageTextApi
import com.valvoza.shop.ui.alsara.api.AlsaRaApi
import com.valvoza.student.ui.solnotec.api.SolnoTecApi
import app.audio.ui.api.AudioLauncher
import com.valvoza.student.ui.download.api.DownloadApi
import com.valvoza.student.ui.fendevik.api.FendeVikApi
import com.valvoza.student.ui.fendevik.api.data.AudioParentInfo
import com.valvoza.student.ui.fendevik.api.data.CommonParentInfo
import com.valvoza.student.ui.fendevik.api.data.CurrentInfo
import com.valvoza.student.ui.ixdelia.api.IxdeLiaApi
import com.valvoza.student.ui.slive.api.LiveInfoIdentifier
import com.valvoza.student.ui.slive.api.SLiveApi
import com.valvoza.student.ui.video.api.VideoUIApi
import com.valvoza.student.ui.video.api.model.ResourceInfo
import app.webshop.api.WebShopApi
import com.valvoza.teacher.ui.torvotra.api.TorvoTraUIApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no per-call state apart from lazily built helpers, which are created once per router
 * instance and reused by every later call.
 */
class CourseRouter {

    // 无需检查权限的资源类型
    private val whitelistIds by lazy { setOf(2, 4, 45, 20, 25, 50, 35, 10) }

    /**
     * 商品能力，用来检查用户的权限
     */
    private val goodsApiHolder by lazy { GoodsApi() }

    /**
     * 大班课路由
     */
    private val bigClassRouterHolder by lazy { BigClassRouter() }

    // 共享的部分配置参数
    private val defaultVideoOptionsHolder by lazy { createVideoOptions() }
    /**
     * Used when the caller's options carry no big-class options; every such call then gets the
     * same shared instance.
     */
    private val defaultBigClassOptionsHolder by lazy { createBigClassOptions() }


    /**
     * Passes appId, resourceId and resourceType to ParamChecker before any permission check or
     * navigation, so whatever it does on bad input happens first.
     */
    private fun normalizeMetadata(metadata: CourseMetadata) {
        ParamChecker.checkText(metadata.appId)
        ParamChecker.checkText(metadata.resourceId)
        ParamChecker.checkNumber(metadata.resourceType)
    }

    /**
     * True when parentId has a value; jumpToDetails uses this to decide whether a live course gets
     * a LiveInfoIdentifier.
     */
    private fun isLiveCourse(metadata: CourseMetadata): Boolean {
        return hasValue(metadata.parentId)
    }

    private fun isFreeCourse(metadata: CourseMetadata) = ResourceTypeUtils.isFreeResourceType(metadata.topParentType)

    /**
     * The branch order decides the result: the offline download case wins over everything, then a
     * disabled check, then the whitelist. For example, resourceType 35 with checkAvailable true
     * and subGoodsProfit false returns true without a network call. With subGoodsProfit true the
     * same type goes to checkGoodsProfit101.
     */
    private suspend fun checkJumpAllowed(metadata: CourseMetadata, options: JumpToCourseOptions): Boolean {
        return if (NetworkUtils.isOffline() && options.isDownload) {
            true
        } else if (!options.checkAvailable) {
            // 不检查权限
            true
        } else if (!options.subGoodsProfit && this.whitelistIds.contains(metadata.resourceType)) {
            // 不检查子商品收益、在白名单内
            true
        } else if (options.subGoodsProfit) {
            // 检查子商品收益
            goodsApiHolder.checkGoodsProfit101(
                metadata.appId,
                metadata.contentAppId,
                metadata.resourceId,
                metadata.resourceType
            )
        } else {
            // Reached only when checking is on, subGoodsProfit is false and the type is not
            // whitelisted.
            goodsApiHolder.checkGoodsProfit(
                metadata.appId,
                metadata.contentAppId,
                metadata.resourceId,
                metadata.resourceType
            )
        }
    }

    /**
     * Opens the native screen for the resource type. After a supported type has been launched, it
     * may record recent learning. Unsupported types return early through the fallback page, which
     * records its own entry.
     */
    private suspend fun jumpToDetails(metadata: CourseMetadata, activity: Activity?, options: JumpToCourseOptions) {
        if (metadata.resourceType == 35) {
            // 大班课 type=35
            val tmpOptions = options.bigClassOptions ?: this.defaultBigClassOptionsHolder
            // The null-safe comparison treats missing options or a null flag as false, so those
            // cases take the detail-page branch.
            if (tmpOptions?.isLivingRoomPage == true) {
                bigClassRouterHolder.open(activity, tmpOptions)
            } else {
                // The course-type lookup and the jump both run on the main dispatcher. The page
                // tracking after the block runs back on the caller's dispatcher, once the block
                // has finished.
                withContext(Dispatchers.Main) {
                    val appId = metadata.appId
                    val resourceId = metadata.resourceId
                    val courseType = BigclassApi.getCourseType(metadata.appId, metadata.resourceId, 2)
                    TorvoTraUIApi.jumpToBigClass(appId, resourceId, courseType)
                }
                // The big-class branch ends here, so it never reaches the recent-learning record
                // below.
                AnalyticsTracker.trackPage("C#app#bclass#bclass_detail")
            }
        } else {
            when (metadata.resourceType) {
                8 -> {
                    // 大专栏
                    SolnoTecApi.jumpToSolnoTec(
                        metadata.appId,
                        metadata.resourceId,
                        metadata.contentAppId ?: "",
                        options.isFromSuperMember
                    )
                }
                1 -> {
                    // 图文
                    ImageTextApi.jumpToImageText(
                        metadata.appId,
                        metadata.contentAppId,
                        metadata.resourceId,
                        metadata.parentId ?: "",
                        metadata.topParentTitle ?: "",
                        metadata.topParentId ?: "",
                        metadata.topParentType ?: 0,
                        options.isFromSuperMember,
                        options.takeFendeVik
                    )
                }
                // With audio options the whole playlist is handed to the player. Without them,
                // only the single resource is opened.
                2 -> {
                    // 音频
                    options.audioOptions?.let {
                        AudioLauncher.playResourceList(
                            metadata.resourceId,
                            it.playlist,
                            StringUtils.nullIfEmpty(it.order) ?: "desc",
                            it.isCompositeColumn,
                            it.pauseAllowed,
                            it.jumpToDetails
                        )
                    } ?: kotlin.run {
                        // Clears any playlist stored under this key in the default MMKV store
                        // before opening a lone resource.
                        MMKV.defaultMMKV().remove("com.valvoza.app.sdk.audio.extra.EXTRA_PLAYLIST")
                        // 音频对象
                        val mCUserId =
                            metadata.cUserId ?: UserShopManager.currentCUserId ?: kotlin.run {
                                if (!options.isDownload) {
                                    ErrorToaster.raise("cUserId为空")
                                }
                                ""
                            }

                        // The audio player takes no user id, parent type or download flags.
                        AudioLauncher.jumpToResource(
                            metadata.appId,
                            metadata.contentAppId,
                            metadata.resourceId,
                            metadata.parentId,
                            metadata.topParentId,
                            metadata.topParentType,
                            metadata.topParentImage,
                            metadata.topParentTitle,
                        )
                    }
                }
                3 -> {
                    // 视频
                    val videoOptions = options.videoOptions ?: this.defaultVideoOptionsHolder

                    VideoUIApi.jumpVideo(
                        ResourceInfo(
                            videoOptions.isSecondLevel, // 是否是二级课程
                            metadata.appId, // APP ID
                            metadata.contentAppId, // 内容 APP ID
                            metadata.cUserId, // 用户唯一标志
                            metadata.resourceId, // 资源 ID
                            metadata.parentId, // 父级资源 ID
                            metadata.topParentId, // 顶级父级 ID
                            metadata.topParentType, // 顶级父级类型
                            metadata.topParentTitle, // 顶级父级标题
                            metadata.topParentImage, // 顶级父级封面图
                            metadata.parentType ?: 0, // 父级类型
                            metadata.topParentType ?: 0, // 顶级父级类型
                            videoOptions.videoList, // 视频列表
                            videoOptions.videoUrl, // 视频地址
                            options.isDownload, // 是否是从离线打开
                            videoOptions.projectionVideoUrl,
                            StringUtils.nullIfEmpty(videoOptions.orderType) ?: "desc", // 排序类型，默认 desc
                            videoOptions.isMemberSingle, // 是否会员单品
                            options.isFromSuperMember, // 是否是付费会员
                            options.isProListJump
                        )
                    )
                }
                // Downloaded-live options select offline replay of a downloaded live. Otherwise
                // the live screen is opened online.
                4 -> {
                    // 直播
                    options.downloadedLiveOptions?.let {
                        // 离线/下载 的直播回放
                        val topParentType = it.topParentType
                        val parentType = it.parentType
                        // The elvis operators bind tighter than ||, so this is true when either
                        // type is second-level and a null type counts as false. Example:
                        // topParentType null and a second-level parentType gives true.
                        val isSecond =
                            topParentType?.let { t -> ResourceTypeUtils.isSecondLevelType(t) }
                                ?: false || parentType?.let { t -> ResourceTypeUtils.isSecondLevelType(t) } ?: false
                        DownloadApi.jumpToDownloadedLive(
                            metadata.appId,
                            metadata.cUserId,
                            metadata.contentAppId,
                            metadata.resourceId,
                            4,
                            it.parentId,
                            it.topParentId,
                            topParentType,
                            metadata.resourceTitle ?: "",
                            it.url,
                            it.canSpeed,
                            it.canSeek,
                            metadata.resourceImage ?: "",
                            isSecond
                        )
                    } ?: kotlin.run {
                        // 直播
                        SLiveApi.jumpToLive(
                            mAppId = metadata.appId,
                            mResourceId = metadata.resourceId,
                            mCUserId = metadata.cUserId,
                            mContentAppId = metadata.contentAppId,
                            isFromSuperMember = options.isFromSuperMember,
                            liveInfoIdentifier =
                            if (isLiveCourse(metadata) || isFreeCourse(metadata)) {
                                LiveInfoIdentifier(
                                    liveId = metadata.resourceId,
                                    appId = metadata.appId,
                                    contentAppId = metadata.contentAppId,
                                    parentId = metadata.parentId,
                                    topParentId = metadata.topParentId,
                                    topParentType = metadata.topParentType,
                                    topParentImage = metadata.topParentImage,
                                    topParentTitle = metadata.topParentTitle
                                )
                            } else null
                        )
                    }
                }
                5 -> {
                    // 会员专栏
                    IxdeLiaApi.jumpToIxdeLia(
                        metadata.appId,
                        metadata.resourceId,
                        metadata.contentAppId ?: "",
                        options.isFromSuperMember,
                        metadata.resourceTitle ?: ""
                    )
                }
                6 -> {
                    // 小专栏
                    AlsaRaApi.jumpToAlsaRa(
                        metadata.appId,
                        metadata.resourceId,
                        metadata.contentAppId ?: "",
                        options.isFromSuperMember
                    )
                }
                else -> {
                    // runCatching swallows any exception from the caller's callback, so the web
                    // fallback below still runs.
                    runCatching { options.onNotSupportedResourceType?.let { it(metadata) } }

                    if (options.openInWebViewIfNotSupported) {
                        openFallbackPage(metadata, options)
                    }
                    // Returns before the recent-learning block; when openInWebViewIfNotSupported
                    // is false nothing is opened or recorded.
                    return
                }
            }

            /** 判断是否需要记录「最近学习」*/
            if (options.takeFendeVik &&
                !ResourceTypeUtils.isCustomPageUrl(metadata.jumpUrl) &&
                !ResourceTypeUtils.isExternalUrl(metadata.jumpUrl) &&
                !ResourceTypeUtils.isMiniProgramUrl(metadata.jumpUrl)
            ) {
                // A null or empty title skips recording even when every URL check passes.
                if (!metadata.resourceTitle.isNullOrEmpty()) {
                    val thisCurrentInfo = CurrentInfo(
                        appId = metadata.appId,
                        cUserId = metadata.cUserId,
                        resourceId = metadata.resourceId,
                        resourceType = metadata.resourceType,
                        resourceTitle = metadata.resourceTitle,
                        resourceImg = metadata.resourceImage,
                        jumpUrl = metadata.jumpUrl,
                        contentAppId = metadata.contentAppId,
                        parentTitle = metadata.topParentTitle
                    )
                    // Non-null only when audioOptions exist and resourceType is 2, because
                    // buildAudioParentInfo returns null for other types.
                    val thisAudioParentInfo = options.audioOptions?.let { audioOptions ->
                        buildAudioParentInfo(audioOptions, metadata)
                    }
                    FendeVikApi.recordFendeVik(
                        mCurrentInfo = thisCurrentInfo,
                        audioParentInfo = thisAudioParentInfo,
                        bigClassOption = options.bigClassOptions,
                        downloadedLiveOptions = options.downloadedLiveOptions
                    )
                }
            }
        }
    }

    /**
     * Opens the course as a web page. It is used both for unsupported types and for denied jumps,
     * and in the denied case the caller has already set isDirectlyShowH5.
     */
    private fun openFallbackPage(
        metadata: CourseMetadata,
        options: JumpToCourseOptions
    ) {
        // 优先使用课程自带的跳转链接
        val jumpUrl0 = StringUtils.nullIfEmpty(metadata.jumpUrl) ?: kotlin.run {
            // 没有跳转链接的，需自行拼接
            StringUtils.nullIfEmpty(buildJumpUrl(metadata.resourceId, metadata.resourceType))
            ?: kotlin.run {
                ErrorToaster.raise("无法获得跳转链接")
            }
        }

        /** 判断是否需要记录「最近学习」*/
        if (options.takeFendeVik &&
            !ResourceTypeUtils.isCustomPageUrl(metadata.jumpUrl) &&
            !ResourceTypeUtils.isExternalUrl(metadata.jumpUrl) &&
            !ResourceTypeUtils.isMiniProgramUrl(metadata.jumpUrl)
        ) {
            if (!metadata.resourceTitle.isNullOrEmpty()) {
                val thisCurrentInfo = CurrentInfo(
                    appId = metadata.appId,
                    cUserId = metadata.cUserId,
                    resourceId = metadata.resourceId,
                    resourceType = metadata.resourceType,
                    resourceTitle = metadata.resourceTitle,
                    resourceImg = metadata.resourceImage,
                    jumpUrl = jumpUrl0,
                    contentAppId = metadata.contentAppId,
                    parentTitle = metadata.topParentTitle
                )
                FendeVikApi.recordFendeVik(
                    mCurrentInfo = thisCurrentInfo
                )
            }
        }

        // 打开网页
        if (metadata.resourceType == 7) {
            // Only type 7 is tracked here; cmm1 is "是" when isCircleListJump is set and "否"
            // otherwise.
            AnalyticsTracker.trackElement(
                "community#authorized_login_page",
                "圈子卡片",
                "圈子-社群主页",
                params = JsonBuilder.build(
                    "app_id" to metadata.appId,
                    "cmm1" to if (options.isCircleListJump) "是" else "否"
                )
            )
        }
        // isDirectlyShowH5 is read at this point, so a value set on the options before this call
        // takes effect.
        WebShopApi.openWebPage(
            true,
            metadata.appId,
            jumpUrl0,
            isDirectlyShowH5 = options.isDirectlyShowH5
        )
    }

    private fun buildAudioParentInfo(
        options: AudioOptions,
        metadata: CourseMetadata
    ): AudioParentInfo? {
        // Parent info exists only for type 2, so every other type yields null.
        if (metadata.resourceType != 2) {
            return null
        }

        val commonParentInfo = CommonParentInfo(
            parentType = metadata.parentType,
            parentId = metadata.parentId,
            topParentType = metadata.topParentType,
            topParentId = metadata.topParentId
        )
        // toList and toMutableList each build a new list, so AudioParentInfo does not hold the
        // caller's playlist object.
        val playlist = options.playlist.toList()
        return AudioParentInfo(
            commonParentInfo = commonParentInfo,
            audioList = playlist.toMutableList(),
            order = options.order,
            isCompositeColumn = options.isCompositeColumn,
            pauseAllowed = options.pauseAllowed,
            jumpToDetails = options.jumpToDetails,
        )
    }

    /**
     * The suspending entry point. It must be called from a coroutine, because the profit check and
     * the big-class lookup may suspend or switch dispatchers.
     */
    suspend fun jumpToCourse(
        activity: Activity?,
        course: CourseMetadata,
        options: JumpToCourseOptions
    ) {
        Logger.log("perform jumpToCourse. course[${course.appId}|${course.resourceId}|${course.resourceTitle}")

        // Runs before the permission check, so checkJumpAllowed and every jump below see metadata
        // that has passed these checks.
        normalizeMetadata(course)

        val isJumpAllowed = checkJumpAllowed(course, options)
        if (isJumpAllowed) {
            jumpToDetails(course, activity, options)
        } else {
            // Callback errors are swallowed so that the fallback page still opens.
            runCatching { options.onCourseUnavailable?.let { it(course) } }
            // 没有内容权限，直接显示H5
            options.isDirectlyShowH5 = true

            openFallbackPage(course, options)
        }

        // Posts true after both the allowed and the denied path, but not if an exception escaped
        // from an earlier step.
        CommonUIApi.getBooleanState().postValue(true)
    }
}
