/*
 * Room entity that keeps, per resource and its two parent ids, the latest and the highest progress
 * value and playback position, plus a duration.
 */
package app.learn.progress

import androidx.room.Entity

/**
 * All three ids form the composite key; the parent ids default to empty strings, so a resource
 * stored without parents still fills every key column.
 */
@Entity(primaryKeys = ["resourceId", "parentId", "topParentId"])
data class LearnProgress(
    val resourceId: String,
    val parentId: String = "",
    val topParentId: String = "",
    var progress: Int = 0,
    var maxProgress: Int = 0,
    var position: Long = 0L,
    var maxPosition: Long = 0L,
    var duration: Long = 0L
) {
    /**
     * These getters are read-only aliases returning the same backing fields under other names.
     */
    val resourceKey get() = resourceId
    val parentKey get() = parentId
    val topParentKey get() = topParentId
    val progressValue get() = progress
    val maxProgressValue get() = maxProgress
    val positionValue get() = position
    val maxPositionValue get() = maxPosition
    val durationValue get() = duration
}
