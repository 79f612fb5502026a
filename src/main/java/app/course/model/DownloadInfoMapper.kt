package app.course.model

import android.net.Uri
import com.arialyy.aria.core.download.DownloadEntity
import com.valvoza.base.download.XEDownload
import com.valvoza.sdk.download.model.DownloadInfo

/**
 * DownloadInfo <-> CourseInfo 转换器
 *
 * 将课程数据模型与下载数据模型进行双向转换。
 */
object DownloadInfoMapper {

    /**
     * CourseInfo 转换为 DownloadInfo
     *
     * 将业务层的课程数据转换为下载数据。
     * 不包含下载进度相关字段（percent, state 等）。
     *
     * @param courseInfo 课程信息
     * @return DownloadInfo 实例
     */
    fun toDownloadInfo(courseInfo: CourseInfo): DownloadInfo {
        // 根据下载 URL 取后缀，用于文件名
        val path = Uri.parse(courseInfo.downloadUrl)?.path
        val fileSuffix = path?.substringAfterLast(".", "")?.let { ".$it" } ?: ".mp3"

        // Only descriptive, rights, parent, watermark, media and product fields are set here;
        // download progress fields such as percent and state keep whatever a new DownloadInfo
        // starts with.
        return DownloadInfo().apply {
            // 基础信息
            appId = courseInfo.appId
            userId = courseInfo.userId
            downloadUrl = courseInfo.downloadUrl
            resId = courseInfo.resId
            resType = courseInfo.resType
            resTitle = courseInfo.resTitle
            resImgUrl = courseInfo.resImgUrl
            resLink = courseInfo.resLink
            contentAppId = courseInfo.contentAppId
            desc = courseInfo.desc
            // The this qualifier is required because the local fileSuffix shadows the property
            // inside apply; without it the assignment would target the local val and fail to
            // compile.
            this.fileSuffix = fileSuffix

            // 权限与排序
            rightsStatus = courseInfo.rightsStatus
            topParentRightStatus = courseInfo.topParentRightStatus
            // resIndex and parentIndex are set here and read back in toCourseInfo;
            // copyDownloadInfo leaves them out and mergeCourseInfo never changes them.
            resIndex = courseInfo.resIndex
            price = courseInfo.price
            underLinePrice = courseInfo.underLinePrice

            // 父级信息
            parentId = courseInfo.parentId
            parentType = courseInfo.parentType
            parentTitle = courseInfo.parentTitle
            parentImgUrl = courseInfo.parentImgUrl
            parentDesc = courseInfo.parentDesc
            parentIndex = courseInfo.parentIndex

            // 顶级父级信息
            topParentId = courseInfo.topParentId
            topParentType = courseInfo.topParentType
            topParentTitle = courseInfo.topParentTitle
            topParentImgUrl = courseInfo.topParentImgUrl
            topParentDesc = courseInfo.topParentDesc

            // 播放控制
            canSpeedPlay = courseInfo.canSpeedPlay
            canSeek = courseInfo.canSeek

            // 版权信息
            copyrightNoticeEnabled = courseInfo.copyrightNoticeEnabled
            copyrightNotice = courseInfo.copyrightNotice

            // 水印配置
            userWatermarkEnabled = courseInfo.userWatermarkEnabled
            watermarkFontColor = courseInfo.watermarkFontColor
            watermarkFontSize = courseInfo.watermarkFontSize
            watermarkAlpha = courseInfo.watermarkAlpha

            // 店铺信息
            shopUserId = courseInfo.shopUserId
            shopIcon = courseInfo.shopIcon

            // 媒体信息
            mediaSize = courseInfo.mediaSize
            // The mediaSize set just above later serves as the fallback size in
            // applyDownloadEntity when the engine reports a file size of 0.
            playLength = courseInfo.playLength
            expand = courseInfo.expand

            // 产品信息
            productIndex = courseInfo.productIndex
            productPrice = courseInfo.productPrice
            productLinePrice = courseInfo.productLinePrice
            productResLink = courseInfo.productResLink
            productUpdateTime = courseInfo.productUpdateTime
            // A null extraFlag or watchedFlag on the course leaves the DownloadInfo value
            // untouched instead of writing null over it; mergeCourseInfo follows the same rule.
            courseInfo.extraFlag?.let { extraFlag = it }
            courseInfo.watchedFlag?.let { watchedFlag = it }
        }
    }

    /**
     * DownloadInfo 转换为 CourseInfo
     *
     * 将下载数据转换回业务层数据模型。
     *
     * @param downloadInfo 下载信息
     * @return CourseInfo 实例
     */
    fun toCourseInfo(downloadInfo: DownloadInfo): CourseInfo {
        return CourseInfo(
            // 基础信息
            appId = downloadInfo.appId,
            userId = downloadInfo.userId,
            downloadUrl = downloadInfo.downloadUrl,
            resId = downloadInfo.resId,
            resType = downloadInfo.resType,
            resTitle = downloadInfo.resTitle,
            resImgUrl = downloadInfo.resImgUrl,

            // 权限与排序
            rightsStatus = downloadInfo.rightsStatus,
            playLength = downloadInfo.playLength,
            watchedFlag = downloadInfo.watchedFlag,
            mediaSize = downloadInfo.mediaSize,
            desc = downloadInfo.desc ?: "",
            topParentRightStatus = downloadInfo.topParentRightStatus,
            price = downloadInfo.price,
            underLinePrice = downloadInfo.underLinePrice,
            resLink = downloadInfo.resLink,
            contentAppId = downloadInfo.contentAppId ?: "",
            resIndex = downloadInfo.resIndex,

            // 父级信息
            parentId = downloadInfo.parentId,
            parentType = downloadInfo.parentType,
            parentTitle = downloadInfo.parentTitle,
            parentImgUrl = downloadInfo.parentImgUrl,
            parentDesc = downloadInfo.parentDesc,
            parentIndex = downloadInfo.parentIndex,

            // 顶级父级信息
            topParentId = downloadInfo.topParentId,
            topParentType = downloadInfo.topParentType,
            topParentTitle = downloadInfo.topParentTitle,
            topParentImgUrl = downloadInfo.topParentImgUrl,
            topParentDesc = downloadInfo.topParentDesc,

            // 版权信息
            copyrightNoticeEnabled = downloadInfo.copyrightNoticeEnabled,
            copyrightNotice = downloadInfo.copyrightNotice,

            // 水印信息
            userWatermarkEnabled = downloadInfo.userWatermarkEnabled,
            watermarkFontColor = downloadInfo.watermarkFontColor,
            watermarkFontSize = downloadInfo.watermarkFontSize,
            watermarkAlpha = downloadInfo.watermarkAlpha,

            // 店铺信息
            shopUserId = downloadInfo.shopUserId,
            shopIcon = downloadInfo.shopIcon,

            // 播放控制
            canSpeedPlay = downloadInfo.canSpeedPlay,
            canSeek = downloadInfo.canSeek,

            // 扩展字段
            expand = downloadInfo.expand,

            // 产品信息
            productPrice = downloadInfo.productPrice,
            productLinePrice = downloadInfo.productLinePrice,
            productResLink = downloadInfo.productResLink,
            productIndex = downloadInfo.productIndex,
            productUpdateTime = downloadInfo.productUpdateTime,
            extraFlag = downloadInfo.extraFlag,
        )
    }

    /**
     * 复制 DownloadInfo（创建新实例，复制部分字段）
     *
     * @param downloadInfo 源下载信息
     * @return 复制后的 DownloadInfo 实例
     */
    fun copyDownloadInfo(downloadInfo: DownloadInfo): DownloadInfo {
        // Copies a subset into a fresh record: parent and top-parent ids, titles, images and
        // descriptions, resIndex, parentIndex, mediaSize, playLength, product fields and download
        // progress are not copied and keep a new DownloadInfo's initial values, while fileSuffix,
        // downloadUrl and userId are carried over.
        return DownloadInfo().apply {
            // 基础信息
            resImgUrl = downloadInfo.resImgUrl
            resTitle = downloadInfo.resTitle
            resType = downloadInfo.resType
            desc = downloadInfo.desc
            appId = downloadInfo.appId
            resId = downloadInfo.resId
            contentAppId = downloadInfo.contentAppId

            // 播放控制
            canSpeedPlay = downloadInfo.canSpeedPlay
            canSeek = downloadInfo.canSeek

            // 版权信息
            copyrightNotice = downloadInfo.copyrightNotice
            fileSuffix = downloadInfo.fileSuffix
            copyrightNoticeEnabled = downloadInfo.copyrightNoticeEnabled

            // 水印配置
            userWatermarkEnabled = downloadInfo.userWatermarkEnabled

            // 权限信息
            rightsStatus = downloadInfo.rightsStatus
            topParentRightStatus = downloadInfo.topParentRightStatus

            // 店铺信息
            shopUserId = downloadInfo.shopUserId
            shopIcon = downloadInfo.shopIcon

            // 价格与链接
            price = downloadInfo.price
            underLinePrice = downloadInfo.underLinePrice
            resLink = downloadInfo.resLink
            userId = downloadInfo.userId

            // 水印样式
            watermarkAlpha = downloadInfo.watermarkAlpha
            watermarkFontColor = downloadInfo.watermarkFontColor
            watermarkFontSize = downloadInfo.watermarkFontSize

            // 下载地址
            downloadUrl = downloadInfo.downloadUrl

            // 扩展字段
            expand = downloadInfo.expand
            extraFlag = downloadInfo.extraFlag
            watchedFlag = downloadInfo.watchedFlag
        }
    }

    /**
     * 合并 CourseInfo 到 DownloadInfo
     *
     * 用新的 CourseInfo 数据更新现有 DownloadInfo。
     * 如果 resId 不匹配，直接返回原数据。
     *
     * @param downloadInfo 现有下载信息
     * @param courseInfo 新的课程信息
     * @param isReplaceDownloadUrl 是否替换下载地址
     * @param isUpdateParentInfo 为 true 时不更新父级与顶级父级信息
     * @return 合并后的 DownloadInfo 实例
     */
    fun mergeCourseInfo(
        downloadInfo: DownloadInfo,
        courseInfo: CourseInfo,
        isReplaceDownloadUrl: Boolean = false,
        isUpdateParentInfo: Boolean = false
    ): DownloadInfo {
        // resId 不匹配，直接返回原数据
        if (downloadInfo.resId != courseInfo.resId) {
            // A record for another resource comes back unchanged as the same instance; for example
            // resId "r1" against a course with resId "r2" alters nothing.
            return downloadInfo
        }

        // 基础信息更新
        downloadInfo.resImgUrl = courseInfo.resImgUrl
        // From here the passed-in instance is mutated directly rather than copied, so every
        // existing reference to it sees the new values.
        downloadInfo.resTitle = courseInfo.resTitle
        downloadInfo.resType = courseInfo.resType
        downloadInfo.desc = courseInfo.desc
        downloadInfo.appId = courseInfo.appId
        downloadInfo.contentAppId = courseInfo.contentAppId

        // 播放控制
        downloadInfo.canSpeedPlay = courseInfo.canSpeedPlay
        downloadInfo.canSeek = courseInfo.canSeek

        // 版权信息
        downloadInfo.copyrightNotice = courseInfo.copyrightNotice
        // mediaSize and playLength are refreshed on every merge, which also changes the size
        // applyDownloadEntity falls back to when the engine reports 0.
        downloadInfo.mediaSize = courseInfo.mediaSize
        downloadInfo.playLength = courseInfo.playLength
        downloadInfo.copyrightNoticeEnabled = courseInfo.copyrightNoticeEnabled
        downloadInfo.userWatermarkEnabled = courseInfo.userWatermarkEnabled

        // 权限信息
        downloadInfo.rightsStatus = courseInfo.rightsStatus
        downloadInfo.topParentRightStatus = courseInfo.topParentRightStatus
        downloadInfo.shopUserId = courseInfo.shopUserId
        // userId is overwritten as well, so after a merge the record carries the course's userId,
        // and every DAO query filters on user_id.
        downloadInfo.userId = courseInfo.userId

        // 水印样式
        downloadInfo.watermarkAlpha = courseInfo.watermarkAlpha
        downloadInfo.watermarkFontColor = courseInfo.watermarkFontColor
        downloadInfo.watermarkFontSize = courseInfo.watermarkFontSize

        // 可选更新
        if (isReplaceDownloadUrl) {
            // With the default false the stored downloadUrl is kept even if the course now carries
            // a different one.
            downloadInfo.downloadUrl = courseInfo.downloadUrl
        }
        // expand is overwritten unconditionally, whereas the two flags below change only when the
        // course value is non-null.
        downloadInfo.expand = courseInfo.expand
        courseInfo.extraFlag?.let { downloadInfo.extraFlag = it }
        courseInfo.watchedFlag?.let { downloadInfo.watchedFlag = it }

        // 父级信息更新（单层级）
        if (downloadInfo.parentId == courseInfo.parentId && !isUpdateParentInfo) {
            downloadInfo.parentDesc = courseInfo.parentDesc
            downloadInfo.parentImgUrl = courseInfo.parentImgUrl
            downloadInfo.parentTitle = courseInfo.parentTitle
        }

        // 顶级父级信息更新
        if (downloadInfo.topParentId == courseInfo.topParentId && !isUpdateParentInfo) {
            downloadInfo.topParentDesc = courseInfo.topParentDesc
            downloadInfo.topParentImgUrl = courseInfo.topParentImgUrl
            downloadInfo.topParentTitle = courseInfo.topParentTitle
            downloadInfo.productIndex = courseInfo.productIndex
            downloadInfo.productPrice = courseInfo.productPrice
            downloadInfo.productLinePrice = courseInfo.productLinePrice
            downloadInfo.productResLink = courseInfo.productResLink
            downloadInfo.productUpdateTime = courseInfo.productUpdateTime
        }

        return downloadInfo
    }

    /**
     * 应用 DownloadEntity 更新到 DownloadInfo
     *
     * 将下载实体的状态同步到 DownloadInfo。
     *
     * @param downloadInfo 下载信息
     * @param downloadEntity 下载实体
     * @return 更新后的 DownloadInfo 实例
     */
    fun applyDownloadEntity(downloadInfo: DownloadInfo, downloadEntity: DownloadEntity): DownloadInfo {
        // 设置文件大小，实体大小为 0 时沿用媒体大小
        downloadInfo.downloadFileSize =
            if (downloadEntity.getFileSize() == 0L)
                // The size falls back to the record's mediaSize only when the engine reports
                // exactly 0L; for example 0 with mediaSize 5242880 stores 5242880, while 1024
                // stores 1024. Speed falls back to "0b/s" when the engine gives null, and the
                // percent is copied as reported.
                downloadInfo.mediaSize
            else
                downloadEntity.getFileSize()

        // 设置下载速度
        downloadInfo.speed = downloadEntity.getConvertSpeed() ?: "0b/s"

        // 设置进度
        downloadInfo.downloadPercent = downloadEntity.getPercent()

        // 映射状态（引擎内部状态 -> 业务状态）
        downloadInfo.downloadState =
            when (downloadEntity.getState()) {
                -1 -> DownloadInfo.State.ERROR
                // Engine state codes fold into fewer business states: -1 and 0 both give ERROR, 5
                // and 6 both give PREPARE, and 3, 7 and any unlisted code give NOT_START.
                1 -> DownloadInfo.State.COMPLETE
                2 -> DownloadInfo.State.PAUSE
                3 -> DownloadInfo.State.NOT_START
                4 -> DownloadInfo.State.DOWNLOADING
                5 -> DownloadInfo.State.PREPARE
                6 -> DownloadInfo.State.PREPARE
                7 -> DownloadInfo.State.NOT_START
                0 -> DownloadInfo.State.ERROR
                else -> DownloadInfo.State.NOT_START
            }

        // 设置文件路径，无结果时使用实体的文件路径
        downloadInfo.filePath =
            XEDownload.instance.getEncryptedPath(
                downloadEntity.getUrl(),
                downloadInfo.userId
            ) ?: downloadEntity.getFilePath()

        // The file path prefers XEDownload's encrypted path for the entity URL and the record's
        // userId, using the entity's own file path only when that call returns null; the same
        // instance is returned with size, speed, percent, state and path overwritten.
        return downloadInfo
    }
}
