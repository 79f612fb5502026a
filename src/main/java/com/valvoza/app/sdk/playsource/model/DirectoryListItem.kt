/*
 * Holds one entry's fields as an immutable value; Parcelize generates the Parcelable code so
 * entries can travel in Intents or Bundles.
 */
package com.valvoza.app.sdk.playsource.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * Keep stops code shrinking from removing or renaming this class; only the last four-defaulted
 * fields may be omitted, and aliveStartTime alone accepts null.
 */
@Keep
@Parcelize
data class DirectoryListItem(
        val appId: String,
        val cUserId: String,
        val contentAppId: String,
        val resId: String,
        val resType: Int,
        val title: String,
        val courseId: String,
        val subCourseId: String,
        val subCourseImg: String,
        val subCourseTitle: String,
        val sortNum: String,
        val showSortNum: Boolean = false,
        val isElective: Boolean,
        val duration: Long,
        val learnProgress: Int,
        val finished: Boolean,
        val isTranscode: Boolean,
        val lock: Boolean,
        val unlockCondition: String,
        val unLockDate: String,
        val unlockMode: Int,
        val jumpUrl: String,
        val playback: Boolean,
        val totalCount: Int = 0,
        val aliveStatus: Int = 0,
        val aliveStartTime: String? = "",
) : Parcelable
