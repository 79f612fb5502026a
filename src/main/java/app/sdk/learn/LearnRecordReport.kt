package app.sdk.learn

import app.session.learn.BaseLearnRecord
import app.session.learn.ImageTextLearnRecord
import app.session.learn.LearnRecord
import app.session.learn.MediaLearnRecord
import com.valvoza.app.sdk.report.learn.XELearnRecord

/**
 * learnTime is stamped when the record is built, not taken from the report timestamp.
 */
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
    // Image-text records always use resType 1 and carry no watchTime. Null parentId and extraInfo
    // are sent as empty strings.
    val record =
        LearnRecord(
            baseInfo =
                BaseLearnRecord(
                    appId = appId,
                    resId = resourceId,
                    resType = 1,
                    extraInfo = extraInfo ?: "",
                    learnTime = nowMillis(),
                    parentId = parentId ?: "",
                    progress = progress.toString(),
                    isFirst = if (isFirst) 1 else 0,
                    duration = duration,
                    totalDuration = totalDuration

                ),
            info =
                ImageTextLearnRecord(
                    isOver = if (isFinished) 1 else 0,
                    isTrail = if (isTrial) 1 else 0
                )
        )

    XELearnRecord.offerRecord(record)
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
    // watchTime is in whole seconds, truncated: 12999 ms gives "12". Progress and watchTime are
    // sent as strings, and booleans are sent as 1 or 0.
    val record =
        LearnRecord(
            baseInfo =
                BaseLearnRecord(
                    appId = appId,
                    resId = resourceId,
                    progress = progress.toString(),

                    resType = resourceType,
                    extraInfo = extraInfo ?: "",
                    isFirst = if (isFirst) 1 else 0,
                    watchTime = (watchDurationMillis / 1000).toString(),
                    learnTime = nowMillis(),
                    parentId = parentId ?: "",
                    duration = duration,
                    totalDuration = totalDuration

                ),
            info =
                MediaLearnRecord(
                    isOver = if (isFinished) 1 else 0,
                    isTrail = if (isTrail) 1 else 0
                )
        )

    XELearnRecord.offerRecord(record)
}
