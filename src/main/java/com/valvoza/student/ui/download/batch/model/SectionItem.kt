package com.valvoza.student.ui.download.batch.model

import com.chad.library.adapter.base.entity.SectionEntity
import com.valvoza.sdk.download.model.DownloadInfo

/**
 * 批量下载/删除列表数据
 */
class SectionItem :
    SectionEntity<SectionItem.Content> {

    var sectionId: String = ""
    var checkState: CheckState = CheckState.UNCHECK
    var cornerType: CornerType = CornerType.TOP_ROUNDED
    var isSelected: Boolean = true
    var isEnabled: Boolean = false
    var isExpanded: Boolean = false
    /** The last row of a card draws no divider; set with [isNeedRefreshUI] so the adapter redraws it. */
    var isShowDivider: Boolean = true
    var isNeedRefreshUI: Boolean = false
    val resource: Content? get() = t
    /** The batch-delete rows' name for [sectionId] (a lesson's parent). */
    val parentId: String get() = sectionId
    /** The last row of a card keeps the space below it. */
    var isShowMargin: Boolean = false
    /** The row that closes its section's card (drawn with the bottom corners). */
    val isLastInSection: Boolean get() = cornerType == CornerType.BOTTOM_ROUNDED || cornerType == CornerType.ALL_ROUNDED

    /**
     * Header row. isEnabled and isExpanded are not parameters here, so they stay false, and the
     * corner defaults to TOP_ROUNDED rather than NORMAL.
     */
    constructor(
        isHeader: Boolean,
        header: String,
        sectionId: String,
        checkState: CheckState = CheckState.UNCHECK,
        cornerType: CornerType = CornerType.TOP_ROUNDED,
        isSelected: Boolean = true
    ) : super(isHeader, header) {
        this.sectionId = sectionId
        this.checkState = checkState
        this.cornerType = cornerType
        this.isSelected = isSelected
    }

    /**
     * Content row. The corner defaults to NORMAL, and isSelected defaults to true, as in the
     * header constructor.
     */
    constructor(
        content: Content,
        sectionId: String,
        checkState: CheckState = CheckState.UNCHECK,
        cornerType: CornerType = CornerType.NORMAL,
        isSelected: Boolean = true,
        isEnabled: Boolean = false,
        isExpanded: Boolean = false,
    ) : super(content) {
        this.sectionId = sectionId
        this.checkState = checkState
        this.cornerType = cornerType
        this.isSelected = isSelected
        this.isEnabled = isEnabled
        this.isExpanded = isExpanded
    }

    /**
     * As a data class, equals and hashCode include the mutable fields such as downloadState,
     * isPlaying and mediaChanged, so changing them changes equality. Do not keep a Content as a
     * hash key across state updates.
     */
    data class Content(
        val appId: String,
        val userId: String,
        val downloadUrl: String,

        val resId: String,
        val resType: Int,
        val resTitle: String,
        val resImgUrl: String,
        val resRightStatus: Int,
        val playLength: Long,

        val mediaSize: Long = 0,
        val desc: String = "",
        val price: String = "",
        val underLinePrice: String = "",
        val resLink: String = "",
        val contentAppId: String = "",
        val resIndex: Int = 0,

        val parentId: String = "",
        val parentType: Int = -1,
        val parentTitle: String = "",
        val parentImgUrl: String = "",
        val parentDesc: String = "",
        val parentIndex: Int = 0,

        val topParentId: String = "",
        val topParentType: Int = -1,
        val topParentTitle: String = "",
        val topParentImgUrl: String = "",
        val topParentDesc: String = "",

        val isCopyrightNoticeEnabled: Boolean = false,
        val copyrightNotice: String = "",
        val isUserWatermarkEnabled: Boolean = false,
        val watermarkFontColor: Int = -1,
        val watermarkFontSize: Float = -1F,
        val watermarkAlpha: Float = -1F,
        val shopUserId: String = "",
        val shopIcon: String = "",
        val canSpeedPlay: Boolean = true,
        val canSeek: Boolean = true,

        val expand: String = "",
        val productRightStatus: Int = 0,
        val productPrice: String = "",
        val productLinePrice: String = "",
        val productResLink: String = "",
        val productCourseCount: Int = 0,
        val productUpdateTime: String = "",

        var downloadState: Int = 0,
        var isPlaying: Boolean = false,

        var mediaChanged: Boolean = false,
        var mediaChangedUrl: String = "",
        var materialId: String?,
        var materialStatus: Int = 0,
        var newMaterialId: String? = null,

        var cUserId: String,
        val bUserId: String
    ) {
        /** The row of one stored download; [source] is its local file. */
        constructor(info: DownloadInfo) : this(
            info.appId, info.userId, info.downloadUrl, info.resId, info.resType, info.resTitle, info.resImgUrl,
            info.rightsStatus, info.playLength, info.mediaSize, info.desc, info.price, info.underLinePrice,
            info.resLink, info.contentAppId, info.resIndex, info.parentId, info.parentType, info.parentTitle,
            info.parentImgUrl, info.parentDesc, info.parentIndex, info.topParentId, info.topParentType,
            info.topParentTitle, info.topParentImgUrl, info.topParentDesc,
            canSeek = info.canSeek, materialId = null, cUserId = info.userId, bUserId = info.shopUserId
        ) {
            source = info.filePath.orEmpty()
            shopId = info.appId
            courseId = info.topParentId
            coverUrl = info.resImgUrl
            contentType = info.resType
            liveCourseUrl = info.downloadUrl
        }

        /** The live fields a live lesson's row (content type 4: a record of resource type 4) opens its review with; a download record holds the ids, cover and url. */
        var contentType: Int = 0
        var courseId: String = ""
        var shopId: String = ""
        var liveRoomId: String = ""
        var liveCourseUrl: String = ""
        var coverUrl: String = ""
        var isReviewable: Boolean = false
        var isDownloadable: Boolean = false

        var source: String = ""
        val resourceId: String get() = resId
        val resourceType: Int get() = resType
        val title: String get() = resTitle
        val imgUrl: String get() = resImgUrl
        val index: Int get() = resIndex
        val finalParentType: Int get() = topParentType
    }

}
