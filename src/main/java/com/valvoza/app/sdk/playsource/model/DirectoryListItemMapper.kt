/*
 * Builds a DirectoryListItem from a server directory item plus the page-level values the item
 * lacks (user, app, sub-course title and image, totals, unlock mode), and finds a cached item's
 * position in a freshly loaded list by resource id.
 */
package com.valvoza.app.sdk.playsource.model

import com.valvoza.app.sdk.core.service.consumer.goods.model.TrainingCampProDirectoryItem

object DirectoryListItemMapper {
    /** A loaded page holds other copies of the cached items: they are matched by resource id. */
    fun indexOfItem(items: List<DirectoryListItem>, item: DirectoryListItem): Int =
        items.indexOfFirst { it.resId == item.resId }

    /**
     * Integer flags become booleans by comparing with 1, so 0 and any unexpected code read as
     * false, while lock is the reverse: only unlock_state 1 counts as unlocked. For example,
     * resource_type 2 takes audio_length, while 1 or any other type takes video_length.
     */
    fun toDirectoryListItem(
        item: TrainingCampProDirectoryItem,
        cUserId: String,
        contentAppId: String,
        subCourseTitle: String,
        subCourseImg: String,
        totalCount: Int,
        unlockMode: Int,
        showSortNum: Boolean,
    ) = DirectoryListItem(
        appId = item.app_id,
        cUserId = cUserId,
        contentAppId = contentAppId,
        resId = item.chapter_id,
        resType = item.resource_type,
        title = item.chapter_title,
        courseId = item.course_id,
        subCourseId = item.sub_course_id,
        subCourseImg = subCourseImg,
        subCourseTitle = subCourseTitle,
        sortNum = item.sort_c,
        showSortNum = showSortNum,
        isElective = item.is_elective == 1,
        // resource type 2 is audio
        duration = if (item.resource_type == 2) item.audio_length else item.video_length,
        learnProgress = item.learn_progress,
        finished = item.study_status == 1,
        isTranscode = item.is_transcode == 1,
        lock = item.unlock_state != 1,
        unlockCondition = item.unlock_condition,
        unLockDate = item.unlock_date,
        unlockMode = unlockMode,
        jumpUrl = item.jump_url,
        playback = item.is_lookback == 1,
        totalCount = totalCount,
        aliveStatus = item.alive_status,
        aliveStartTime = item.alive_start_time,
    )
}
