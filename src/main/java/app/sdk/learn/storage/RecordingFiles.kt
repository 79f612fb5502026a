/*
 * Encodes a learn record file's state in its suffix: .recording while being written, .reporting
 * while waiting for upload. The File extensions test these states and move a file from one to the
 * other by renaming it.
 */
package app.sdk.learn.storage

import java.io.File

/** 存放学习记录的文件夹名称 */
private const val DIR_NAME = "xe-learn-record"

/** 存放在游客文件夹下（用户未登录） */
private const val GUEST_ID = "guest"

/** 单个文件允许的最大学习记录数量 */
internal const val MAX_LINES = 500

/** 正在记录的学习记录文件尾缀，保存时会将其重命名 */
private const val RECORDING_SUFFIX = ".recording"

/** 上报过程中的学习记录文件尾缀 */
private const val REPORTING_SUFFIX = ".reporting"

/** 学习记录文件是否不可用 */
internal val File.isUnusable: Boolean
    get() = isHidden || !isFile || !canRead() || !canWrite()

/** 学习记录是否为正在记录的文件 */
internal val File.isRecording: Boolean
    get() = name.endsWith(RECORDING_SUFFIX)

/** 学习记录是否为正在上报的文件 */
internal val File.isReporting: Boolean
    get() = name.endsWith(REPORTING_SUFFIX)

/** 将正在记录的学习记录名称改为正在上报 */
internal fun File.renameToReporting(): Boolean {
    // Keeps the name before the last dot, so 123.recording becomes 123.reporting in the same
    // folder.
    return renameTo(File(this.parentFile, this.nameWithoutExtension + REPORTING_SUFFIX))
}
