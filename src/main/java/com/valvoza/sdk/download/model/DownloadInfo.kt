/*
 * Room maps each @ColumnInfo field to a column and keys a row by user, resource, parent and top
 * parent, so the same download URL can appear in several rows. DownloadManager looks rows up by
 * that URL and updates each one. The @Ignore fields live only in memory and keep their defaults
 * until engine data is applied. The get-only aliases have no backing field, so they add no
 * columns. completeTime and pauseByUser carry a download's state across restarts.
 */
package com.valvoza.sdk.download.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore

/**
 * One downloaded resource of one user: a row of `download_info` (see DownloadInfoDatabase_Impl) plus the
 * progress fields that DownloadInfoMapper.applyDownloadEntity fills from the download engine.
 */
@Entity(tableName = "download_info", primaryKeys = ["user_id", "res_id", "parent_id", "top_parent_id"])
class DownloadInfo {
    @ColumnInfo(name = "app_id") var appId: String = ""
    /**
     * DownloadManager sets this from its own user id before saving a row; it is part of the key.
     */
    @ColumnInfo(name = "user_id") var userId: String = ""
    @ColumnInfo(name = "content_app_id") var contentAppId: String = ""
    /**
     * The engine's task key (see taskKey) and the lookup for playback, stops and engine events.
     */
    @ColumnInfo(name = "download_url") var downloadUrl: String = ""
    @ColumnInfo(name = "res_id") var resId: String = ""
    @ColumnInfo(name = "res_type") var resType: Int = 0
    @ColumnInfo(name = "res_title") var resTitle: String = ""
    @ColumnInfo(name = "res_img_url") var resImgUrl: String = ""
    @ColumnInfo(name = "desc") var desc: String = ""
    @ColumnInfo(name = "res_index") var resIndex: Int = 0
    @ColumnInfo(name = "price") var price: String = ""
    @ColumnInfo(name = "under_line_price") var underLinePrice: String = ""
    @ColumnInfo(name = "res_link") var resLink: String = ""
    /**
     * The property and column names differ; this suffix is handed to the engine when a download
     * starts.
     */
    @ColumnInfo(name = "file_format") var fileSuffix: String = ""
    @ColumnInfo(name = "parent_id") var parentId: String = ""
    /**
     * Stays at -1 until course data sets a type, and topParentType works the same way.
     */
    @ColumnInfo(name = "parent_type") var parentType: Int = -1
    @ColumnInfo(name = "parent_title") var parentTitle: String = ""
    @ColumnInfo(name = "parent_img_url") var parentImgUrl: String = ""
    @ColumnInfo(name = "parent_desc") var parentDesc: String = ""
    @ColumnInfo(name = "parent_index") var parentIndex: Int = 0
    @ColumnInfo(name = "top_parent_id") var topParentId: String = ""
    @ColumnInfo(name = "top_parent_type") var topParentType: Int = -1
    @ColumnInfo(name = "top_parent_title") var topParentTitle: String = ""
    @ColumnInfo(name = "top_parent_img_url") var topParentImgUrl: String = ""
    @ColumnInfo(name = "top_parent_desc") var topParentDesc: String = ""
    /**
     * Compared against RightStatus.value, which is an ordinal, so the default 0 reads as NORMAL.
     */
    @ColumnInfo(name = "res_right_status") var rightsStatus: Int = 0
    @ColumnInfo(name = "product_right_status") var topParentRightStatus: Int = 0
    /**
     * Player permissions travel with the download, and both default to allowed.
     */
    @ColumnInfo(name = "can_speed_play") var canSpeedPlay: Boolean = true
    @ColumnInfo(name = "can_seek") var canSeek: Boolean = true
    @ColumnInfo(name = "is_copyright_notice_enabled") var copyrightNoticeEnabled: Boolean = false
    @ColumnInfo(name = "copyright_notice") var copyrightNotice: String = ""
    @ColumnInfo(name = "is_user_water_mark_enabled") var userWatermarkEnabled: Boolean = false
    /**
     * The watermark style fields use -1 to mean not set.
     */
    @ColumnInfo(name = "water_mark_font_color") var watermarkFontColor: Int = -1
    @ColumnInfo(name = "water_mark_font_size") var watermarkFontSize: Float = -1f
    @ColumnInfo(name = "water_mark_alpha") var watermarkAlpha: Float = -1f
    @ColumnInfo(name = "shop_user_id") var shopUserId: String = ""
    @ColumnInfo(name = "shop_icon") var shopIcon: String = ""
    @ColumnInfo(name = "media_size") var mediaSize: Long = 0
    @ColumnInfo(name = "play_length") var playLength: Long = 0
    @ColumnInfo(name = "expand") var expand: String = ""
    @ColumnInfo(name = "product_price") var productPrice: String = ""
    @ColumnInfo(name = "product_line_price") var productLinePrice: String = ""
    @ColumnInfo(name = "product_res_link") var productResLink: String = ""
    @ColumnInfo(name = "product_course_count") var productCourseCount: Int = 0
    @ColumnInfo(name = "product_update_time") var productUpdateTime: String = ""
    /**
     * True after stopDownloadTask, and false again once startDownload runs for the record.
     */
    @ColumnInfo(name = "is_pause_by_user") var pauseByUser: Boolean = false
    @ColumnInfo(name = "start_with_wifi") var startWithWifi: Boolean = false
    /**
     * Completion time in epoch milliseconds, or 0 while unfinished. DownloadManager sets it once,
     * on the first COMPLETE event, and it splits the downloading list from the downloaded list.
     */
    @ColumnInfo(name = "complete_time") var completeTime: Long = 0

    @Ignore var productIndex: Int = 0
    @Ignore var extraFlag: Boolean = false
    @Ignore var watchedFlag: Boolean = false
    @Ignore var downloadFileSize: Long = 0
    /**
     * A display string, "0b/s" until progress is applied.
     */
    @Ignore var speed: String = "0b/s"
    /**
     * Read through both progress and downloadProgress.
     */
    @Ignore var downloadPercent: Int = 0
    /**
     * onDownload checks this for COMPLETE after the engine's data is applied.
     */
    @Ignore var downloadState: State = State.NOT_START
    @Ignore var filePath: String? = null

    /** The names the download centre reads these columns by. */
    val goodsId: String get() = topParentId
    val resourceId: String get() = resId
    val title: String get() = resTitle
    val imageUrl: String get() = resImgUrl
    val topParentUrl: String get() = topParentImgUrl
    /**
     * fileSize and totalSize both report the stored media size, not the bytes received so far,
     * which are in downloadFileSize.
     */
    val fileSize: Long get() = mediaSize
    val totalSize: Long get() = mediaSize
    val state: State get() = downloadState
    val resRightStatus: Int get() = rightsStatus
    val productRightStatus: Int get() = topParentRightStatus
    val resImageUrl: String get() = resImgUrl
    val productImageUrl: String get() = topParentImgUrl
    val resDuration: Long get() = playLength
    val progress: Int get() = downloadPercent
    val downloadProgress: Int get() = downloadPercent
    val imgUrl: String get() = resImgUrl
    val resourceType: Int get() = resType

    /** The engine keys a task by its URL. */
    fun taskKey(): String = downloadUrl

    /**
     * Engine-side state: the row has no state column, and DownloadManager derives its own
     * DownloadState from completeTime instead.
     */
    enum class State { NOT_START, PREPARE, DOWNLOADING, PAUSE, COMPLETE, ERROR }

    /** The resolution a video is downloaded at. */
    enum class VideoResolution { R720P, R1080P }

    /** The columns that a rights refresh writes back (DownloadDaoImpl's partial update). */
    class DownloadInfoRightStatus(
        var userId: String,
        var resId: String,
        var parentId: String,
        var topParentId: String,
        var downloadUrl: String,
        var rightsStatus: Int,
        var topParentRightStatus: Int,
        var price: String = "",
        var underLinePrice: String = "",
        var productPrice: String = "",
        var productLinePrice: String = "",
        var topParentTitle: String = "",
        var topParentImgUrl: String = "",
    ) {
        /**
         * Matches DownloadInfo.taskKey, so rights updates line up with tasks by URL.
         */
        val key: String get() = downloadUrl
    }
}
