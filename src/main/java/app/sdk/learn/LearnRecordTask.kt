/*
 * Reporter for one audio or video resource. The player feeds progress and watch time through
 * setWatchDuration, and each timed or final report forwards them to reportProgress along with the
 * resource type, trial flag and isFinished.
 */
package app.sdk.learn

/** 某个音频或视频的学习记录任务 */
class LearnRecordTask(
    appId: String,
    parentId: String?,
    resourceId: String,
    private val resourceType: Int,
    extraInfo: String?,
    private val isTrial: Boolean = false,
    duration: Int = 1,
    totalDuration: Int = 0
) : LearnRecordReporter(appId, parentId, resourceId, extraInfo, duration, totalDuration) {
    // 播放时长
    private var watchDuration: Long = 0

    // 是否已经结束
    var isFinished: Boolean = false

    /**
     * 更新学习进度（0 到 100）
     * @param newProgress 新学习进度
     * @param newWatchDuration 新播放时长，单位：毫秒
     */
    fun setWatchDuration(newProgress: Int, newWatchDuration: Long) {
        // Progress outside 0..100 is ignored, but the watch duration is still stored.
        updateProgress(newProgress)
        watchDuration = newWatchDuration
    }

    override fun report(
        appId: String,
        parentId: String?,
        resourceId: String,
        extraInfo: String?,
        progress: Int,
        isFirst: Boolean,
        timestamp: Long,
        duration: Int,
        totalDuration: Int
    ) {
        // Reads watchDuration and isFinished at call time, so set isFinished before stop for the
        // final report to carry it.
        reportProgress(
            appId,
            parentId,
            resourceId,
            resourceType,
            extraInfo,
            progress,
            isFirst,
            watchDuration,
            isFinished,
            isTrial,
            duration,
            totalDuration
        )
    }
}
