/*
 * Builds learn records from flat parameters and hands each to XELearnRecord.record. reportLearn
 * covers image-text content with resource type fixed at 1, while reportProgress covers audio or
 * video with a caller-given type and a watch time. Both fill the shared base fields the same way:
 * null parentId and extraInfo become empty strings, booleans become 1 or 0, progress becomes a
 * string, live fields are 0, and createTime is the current wall-clock time.
 */
package app.sdk.learn

import app.session.learn.BaseLearnRecord
import app.session.learn.ImageTextLearnRecord
import app.session.learn.LearnRecord
import app.session.learn.MediaLearnRecord
import com.valvoza.app.sdk.report.learn.XELearnRecord

internal fun nowMillis() = System.currentTimeMillis()

/**
 * 上报图文内容的学习记录
 */
internal fun reportLearn(
    appId: String,
    parentId: String?,
    resourceId: String,
    extraInfo: String?,
    progress: Int,
    isFirst: Boolean,
    isFinished: Boolean,
    isTrial: Boolean = false,
    duration: Int,
    totalDuration: Int
) {
    // isFinished goes into visit and isTrial into isTry. extraInfo is stored as contentAppId and
    // parentId as productId.
    val record =
        LearnRecord(
            baseLearnRecord =
                BaseLearnRecord(
                    appId = appId,
                    resourceId = resourceId,
                    resourceTyp = 1,
                    contentAppId = extraInfo ?: "",
                    createTime = nowMillis(),
                    productId = parentId ?: "",
                    progress = progress.toString(),
                    isFirst = if (isFirst) 1 else 0,
                    liveType = 0,
                    liveState = 0,
                    duration = duration,
                    totalDuration = totalDuration
                ),
            specificLearnRecord =
                ImageTextLearnRecord(
                    visit = if (isFinished) 1 else 0,
                    isTry = if (isTrial) 1 else 0
                )
        )

    XELearnRecord.record(record)
}

/**
 * 上报某个视频/音频的学习记录一次上报
 */
internal fun reportProgress(
    appId: String,
    parentId: String?,
    resourceId: String,
    resourceType: Int,
    extraInfo: String?,
    progress: Int,
    isFirst: Boolean,
    watchDurationMillis: Long,
    isFinished: Boolean,
    isTrail: Boolean = false,
    duration: Int,
    totalDuration: Int
) {
    // isFinished is sent as isPlay for media, unlike visit for image-text.
    val record =
        LearnRecord(
            baseLearnRecord =
                BaseLearnRecord(
                    appId = appId,
                    resourceId = resourceId,
                    progress = progress.toString(),
                    resourceTyp = resourceType,
                    contentAppId = extraInfo ?: "",
                    isFirst = if (isFirst) 1 else 0,
                    createTime = nowMillis(),
                    productId = parentId ?: "",
                    liveType = 0,
                    liveState = 0,
                    watchTime = (watchDurationMillis / 1000).toString(),
                    duration = duration,
                    totalDuration = totalDuration
                ),
            specificLearnRecord =
                MediaLearnRecord(
                    isPlay = if (isFinished) 1 else 0,
                    isTry = if (isTrail) 1 else 0
                )
        )

    XELearnRecord.record(record)
}
