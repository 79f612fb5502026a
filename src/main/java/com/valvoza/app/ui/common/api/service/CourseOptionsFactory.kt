package com.valvoza.app.ui.common.api.service

import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.student.ui.video.api.model.VideoData

/** Builds the course descriptions the router opens. */
object CourseOptionsFactory {
    fun create(
        appId: String, resourceId: String, cUserId: String?, parentId: String?, resourceType: Int,
        resourceTitle: String?, extra: String? = null
    ) = CourseMetadata(
        appId = appId, cUserId = cUserId, resourceId = resourceId, resourceType = resourceType,
        resourceTitle = resourceTitle, parentId = parentId, jumpUrl = extra
    )

    /** A course row of a search: its shop ([appId]), content shop, shop user ([host]) and link. */
    fun build(
        appId: String, consumerAppId: String?, host: String?, resourceId: String, resourceType: Int,
        resourceName: String?, imgUrl: String?, jumpUrl: String?
    ) = CourseMetadata(
        appId = appId, contentAppId = consumerAppId, cUserId = host, resourceId = resourceId, resourceType = resourceType,
        resourceTitle = resourceName, resourceImage = imgUrl, jumpUrl = jumpUrl
    )

    /** A course row of a discovery search. */
    fun create(
        appId: String, contentAppId: String?, cUserId: String?, resourceId: String, resourceType: Int,
        resourceName: String?, imgUrl: String?, jumpUrl: String?
    ) = build(appId, contentAppId, cUserId, resourceId, resourceType, resourceName, imgUrl, jumpUrl)

    fun createCourseOptions(
        appId: String, contentAppId: String?, resourceId: String, resourceType: Int, resourceName: String?,
        imgUrl: String?, jumpUrl: String?
    ) = build(appId, contentAppId, null, resourceId, resourceType, resourceName, imgUrl, jumpUrl)

    /** A shop's live (type 4 unless told): [originAppId] its shop, [itemId] the live's content shop, [path] its link. */
    fun createCourseOptions(
        originAppId: String, itemId: String?, resourceId: String?, resourceType: Int?, aliveName: String?, path: String?
    ) = build(originAppId, itemId, null, resourceId.orEmpty(), resourceType ?: 4, aliveName, null, path)

    /** A course of a shop user: [cUserId], or the account's [userId] when there is none. */
    fun createCourseMetadata(
        appId: String, cUserId: String?, userId: String?, resourceId: String, resourceType: Int,
        resourceTitle: String?, resourceImage: String? = null
    ) = CourseMetadata(
        appId = appId, cUserId = cUserId.takeUnless { it.isNullOrBlank() } ?: userId, resourceId = resourceId,
        resourceType = resourceType, resourceTitle = resourceTitle, resourceImage = resourceImage
    )

    /** A course of the home page's list, with its parents. */
    fun createMetadata(
        appId: String, resourceId: String, resourceTitle: String?, resourceImage: String?, parentId: String?,
        resourceType: Int, topParentId: String?, topParentType: Int?, topParentTitle: String?
    ) = CourseMetadata(
        appId = appId, resourceId = resourceId, resourceType = resourceType, resourceTitle = resourceTitle,
        resourceImage = resourceImage, parentId = parentId, topParentId = topParentId, topParentType = topParentType,
        topParentTitle = topParentTitle
    )

    /** A learning-centre row, in the current shop ([courseType] is the row's type code, its resource type). */
    fun createMetadata(
        resourceId: String, resourceType: Int, parentId: String?, resourceTitle: String?,
        @Suppress("UNUSED_PARAMETER") courseType: Int, resourceImage: String?, topParentId: String?, topParentType: Int?
    ) = CourseMetadata(
        appId = UserShopManager.currentAppIdOrEmpty, cUserId = UserShopManager.currentCUserId, resourceId = resourceId,
        resourceType = resourceType, resourceTitle = resourceTitle, resourceImage = resourceImage, parentId = parentId,
        topParentId = topParentId, topParentType = topParentType
    )
}

/** A course to open from a list row (the trace id is not kept). */
fun createCourseMetadata(
    offAppId: String?, cTraceId: String?, cUserId: String?, cResourceId: String?, cResourceType: Int?,
    cResourceName: String?, cResourceCoverUrl: String?, jumpUrl: String?
) = CourseMetadata(
    appId = offAppId.orEmpty(), cUserId = cUserId, resourceId = cResourceId.orEmpty(), resourceType = cResourceType ?: 0,
    resourceTitle = cResourceName, resourceImage = cResourceCoverUrl, jumpUrl = jumpUrl
)

/** A list row knows no lesson, so big-class courses open with the router's defaults. */
fun createBigClassOptions(): BigClassOptions? = null

/** A course inside a parent (the last-learned record's): [topParentUrl] is the top parent's cover. */
fun createParentCourseMetadata(
    appId: String?, contentAppId: String?, cUserId: String?, resourceId: String, resourceType: Int,
    resourceTitle: String?, resourceImg: String?, jumpUrl: String?, parentId: String?, parentType: Int?,
    topParentId: String?, topParentType: Int?, topParentTitle: String?, topParentUrl: String?
) = CourseMetadata(
    appId = appId.orEmpty(), contentAppId = contentAppId, cUserId = cUserId, resourceId = resourceId,
    resourceType = resourceType, resourceTitle = resourceTitle, resourceImage = resourceImg, parentId = parentId,
    parentType = parentType, topParentId = topParentId, topParentType = topParentType,
    topParentTitle = topParentTitle, topParentImage = topParentUrl, jumpUrl = jumpUrl
)

/** The router's video defaults: a first-level video with no list of its own, newest first. */
fun createVideoOptions() = VideoOptions(false, listOf(), null, null, "desc", false)

/** A video inside a list ([isSecondLevel] when it sits in a column), with the router's other defaults. */
fun createVideoOptions(isSecondLevel: Boolean?, videoList: List<VideoData>) =
    VideoOptions(isSecondLevel ?: false, videoList, null, null, "desc", false)
