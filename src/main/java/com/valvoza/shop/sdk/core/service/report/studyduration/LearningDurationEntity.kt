package com.valvoza.shop.sdk.core.service.report.studyduration

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/** A stretch of learning time (ms) on one resource, kept in ld_table until it is sent. */
@Entity(tableName = "ld_table")
data class LearningDurationEntity(
    @PrimaryKey @ColumnInfo(name = "resource_id") val resourceId: String,
    @ColumnInfo(name = "resource_type") val resourceType: Int,
    @ColumnInfo(name = "parent_id") val productId: String,
    @ColumnInfo(name = "parent_type") val productType: Int,
    @ColumnInfo(name = "duration") var duration: Int,
    @ColumnInfo(name = "learn_progress") val progress: Int,
    @ColumnInfo(name = "is_first") val isFirst: Int,
    @ColumnInfo(name = "app_id") val appId: String,
    @ColumnInfo(name = "content_app_id") val contentAppid: String
) {
    /** Sent with the duration, not stored. */
    @Ignore var startTime: Long = 0
    @Ignore var endTime: Long = 0
    @Ignore var userId: String = ""
}
