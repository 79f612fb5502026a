/*
 * Computes storage and size totals for the download screens and turns checked batch rows into
 * CourseInfo objects. sumCachedSize totals DownloadInfo sizes, while sumCheckedSize and
 * toCourseInfoList read a list of SectionItem in which header rows only group items and are always
 * skipped. Only rows whose checkState is CHECKED count toward the checked size or produce a
 * CourseInfo, so the two stay in step for the same list. Nothing here keeps state between calls.
 */
package app.download.summary

import app.course.model.CourseInfo
import com.valvoza.sdk.download.model.DownloadInfo
import com.valvoza.student.ui.download.batch.model.CheckState
import com.valvoza.student.ui.download.batch.model.SectionItem
import com.blankj.utilcode.util.SDCardUtils

object DownloadSummaryUtils {
    fun getStorageSize(): Long {
        // Bytes still free on external storage, as reported by the utility library.
        return SDCardUtils.getExternalAvailableSize()
    }

    /**
     * “缓存”的容量
     */
    fun sumCachedSize(downloadInfos: List<DownloadInfo>): Long {
        // Empty input returns 0; sizes of 100 and 250 give 350.
        var count = 0L
        for (cacheInfo in downloadInfos) {
            count += cacheInfo.totalSize
        }
        return count
    }

    /**
     * “选中”的容量
     */
    fun sumCheckedSize(sectionItems: List<SectionItem>): Long {
        // Header rows are skipped; every other row adds its mediaSize only when CHECKED, so
        // checked rows of 300 and 200 give 500.
        return sectionItems
            .filter {
                it.isHeader.not() && it.checkState == CheckState.CHECKED
            }.sumOf {
                it.t.mediaSize
            }
    }

    /**
     * 更具选中状态，过滤DownloadInfo列表为CourseInfo列表。
     */
    fun toCourseInfoList(sectionItems: List<SectionItem>): List<CourseInfo> {
        // Results keep the input order of the checked rows.
        val courseInfoList = mutableListOf<CourseInfo>()
        sectionItems
            .filter {
                it.isHeader.not()
            } // 过滤掉组头
            .forEach {
                // Rows in any state other than CHECKED are dropped.
                if (it.checkState == CheckState.CHECKED) {
                    // A row whose t is null adds nothing; inside apply, the bare names read t's
                    // properties.
                    it.t?.apply {
                        // The product's update time and line price are carried over.
                        val courseInfo = CourseInfo(
                            appId,
                            userId,
                            downloadUrl,
                            resId,
                            resType,
                            resTitle,
                            resImgUrl,
                            resRightStatus,
                            playLength,
                            mediaSize = mediaSize,
                            desc = desc,
                            resIndex = resIndex,
                            parentId = parentId,
                            parentType = parentType,
                            parentTitle = parentTitle,
                            parentImgUrl = parentImgUrl,
                            parentDesc = parentDesc,
                            parentIndex = parentIndex,
                            topParentId = topParentId,
                            topParentType = topParentType,
                            topParentTitle = topParentTitle,
                            topParentImgUrl = topParentImgUrl,
                            topParentDesc = topParentDesc,
                            productPrice = productPrice,
                            productResLink = productResLink,
                            productUpdateTime = productUpdateTime,
                            productLinePrice = productLinePrice,
                        )
                        // One CourseInfo per checked non-header row with a non-null t.
                        courseInfoList.add(courseInfo)
                    }
                }
            }

        return courseInfoList
    }
}
